/*
 * Wraps the non-generic SubscribesDto in a Gson TypeToken for PushApi.getSubscribes.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.SubscribesDto;

class SubscribesType extends TypeToken<SubscribesDto>
{
	final PushApi owner;
	SubscribesType(PushApi owner)
	{
		super();
		this.owner=owner;
	}
}
