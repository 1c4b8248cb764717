/*
 * Gson TypeToken for PageDto<PlayerDto>, the paged reply of findPlayers.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PlayerDto;

class FindPlayersType extends com.google.gson.reflect.TypeToken<PageDto<PlayerDto>> {
}
