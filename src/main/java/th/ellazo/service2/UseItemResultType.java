/*
 * Gson TypeToken for the nested type PlayerBagWs.UseItemResultDto.
 */
package th.ellazo.service2;

class UseItemResultType extends com.google.gson.reflect.TypeToken<PlayerBagWs.UseItemResultDto> {
}
