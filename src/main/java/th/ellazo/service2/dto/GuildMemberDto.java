/*
 * Pairs a memberId with its GuildDto and PlayerDto.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class GuildMemberDto extends Dto
{
	public String memberId;
	public GuildDto guild;
	public PlayerDto player;
}
