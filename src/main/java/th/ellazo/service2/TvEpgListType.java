/*
 * Captures List<TVEPGDto> as a Gson TypeToken so TvApi.getTvEpgList gets typed elements.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TVEPGDto;

class TvEpgListType extends TypeToken<List<TVEPGDto>> {
	final TvApi owner;
	
	TvEpgListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
