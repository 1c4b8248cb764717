/*
 * Gson type token capturing PageDto<ItemDto> for listExchangeItems; the owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PageDto;

@SuppressWarnings("unused")
class ExchangePageType extends TypeToken<PageDto<ItemDto>> {
    ExchangePageType(ExchangeApi owner) {}
}
