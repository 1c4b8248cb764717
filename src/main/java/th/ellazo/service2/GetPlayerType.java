/*
 * Gson TypeToken for PlayerDto, used by getPlayer; same type as PlayerDto.class.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.PlayerDto;

class GetPlayerType extends com.google.gson.reflect.TypeToken<PlayerDto> {
}
