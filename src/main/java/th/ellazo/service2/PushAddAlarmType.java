/*
 * Captures InfoDto<String> as a Gson TypeToken for the reply to PushApi.addAlarm.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class PushAddAlarmType extends TypeToken<InfoDto<String>>
{
	final PushApi owner;
	PushAddAlarmType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
