package com.melvetra.HunterCommon.cache;

import com.a.b.c.a_2;

import java.util.List;

import th.ellazo.service2.dto.ItemLinkDto;

 /**
  * Supplies the List<ItemLinkDto> type that queryMessages uses to read the items column.
  */
 class ItemLinkListToken extends
 a_2<List<ItemLinkDto>> {
	}
