package com.melvetra.HunterCommon.cache;

import com.a.b.c.a_2;

import java.util.List;

import th.ellazo.service2.dto.FootprintDto;

 /**
  * Supplies the List<FootprintDto.LinkDto> type that queryFootprints uses to read the items
  * column.
  */
 class FootprintLinkListToken extends
 a_2<List<FootprintDto.LinkDto>> {
	}
