package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.p.tv.dto.TVSigerDto;

/**
 * Fixes the type argument List<TVSigerDto> for getTvSigers parsing.
 */
class TvSigerListType extends a_2<List<TVSigerDto>> {
	final TvApi owner;

	TvSigerListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
