/*
 * Captures InfoDto<String> as a Gson TypeToken for the reply to PushApi.cancelAlarm.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class PushCancelAlarmType extends TypeToken<InfoDto<String>>
{
	final PushApi owner;
	PushCancelAlarmType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
