package th.ellazo.service2;

import th.ellazo.service2.dto.PlayerDto;

/**
 * The type argument is plain PlayerDto, matching quotePlayer, with no InfoDto wrapper.
 */
class QuotePlayerType extends com.a.b.c.a_2<PlayerDto> {
}
