package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.SubscribesDto;

/**
 * Fixes the type argument SubscribesDto for PushApi.getSubscribes parsing.
 */
class SubscribesType extends a_2<SubscribesDto>
{
	final PushApi owner;
	SubscribesType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
