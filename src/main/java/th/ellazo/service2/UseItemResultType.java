package th.ellazo.service2;

/**
 * The type argument is the nested class PlayerBagWs.UseItemResultDto.
 */
class UseItemResultType extends com.a.b.c.a_2<PlayerBagWs.UseItemResultDto> {
}
