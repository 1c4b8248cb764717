/*
 * Gson TypeToken for PlayerDto, used by quotePlayer; same type as PlayerDto.class.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.PlayerDto;

class QuotePlayerType extends com.google.gson.reflect.TypeToken<PlayerDto> {
}
