package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Fixes the type argument InfoDto<String> for PushApi.addAlarm parsing.
 */
class PushAddAlarmType extends a_2<InfoDto<String>>
{
	final PushApi owner;
	PushAddAlarmType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
