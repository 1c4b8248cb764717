package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Fixes the type argument InfoDto<String> for PushApi.cancelAlarm parsing.
 */
class PushCancelAlarmType extends a_2<InfoDto<String>>
{
	final PushApi owner;
	PushCancelAlarmType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
