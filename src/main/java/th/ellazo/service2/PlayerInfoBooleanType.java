/*
 * Captures InfoDto<Boolean> as a Gson TypeToken so a PlayerWs reply keeps its Boolean payload
 * type.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class PlayerInfoBooleanType extends TypeToken<InfoDto<Boolean>>
{
	final PlayerWs owner;
	PlayerInfoBooleanType(PlayerWs owner)
	{
		super();
		this.owner=owner;
	}
}
