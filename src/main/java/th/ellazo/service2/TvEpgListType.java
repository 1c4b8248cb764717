package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.TVEPGDto;

/**
 * Fixes the type argument List<TVEPGDto> for getTvEpgList parsing.
 */
class TvEpgListType extends a_2<List<TVEPGDto>> {
	final TvApi owner;
	
	TvEpgListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
