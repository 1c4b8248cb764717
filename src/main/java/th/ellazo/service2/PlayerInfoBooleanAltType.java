package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Fixes the type argument InfoDto<Boolean>, separately from PlayerInfoBooleanType.
 */
class PlayerInfoBooleanAltType extends a_2<InfoDto<Boolean>>
{
	final PlayerWs owner;
	PlayerInfoBooleanAltType(PlayerWs owner)
	{
		super();
		this.owner=owner;
	}
}
