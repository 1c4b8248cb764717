/*
 * Captures List<TVSigerDto> as a Gson TypeToken so TvApi.getTvSigers gets typed elements.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.p.tv.dto.TVSigerDto;

class TvSigerListType extends TypeToken<List<TVSigerDto>> {
	final TvApi owner;

	TvSigerListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
