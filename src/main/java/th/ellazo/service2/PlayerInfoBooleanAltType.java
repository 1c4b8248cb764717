/*
 * Captures InfoDto<Boolean> as a Gson TypeToken, keeping the Boolean argument that erasure would
 * lose.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class PlayerInfoBooleanAltType extends TypeToken<InfoDto<Boolean>>
{
	final PlayerWs owner;
	PlayerInfoBooleanAltType(PlayerWs owner)
	{
		super();
		this.owner=owner;
	}
}
