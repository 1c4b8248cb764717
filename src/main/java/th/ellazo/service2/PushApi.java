/*
 * Calls the push endpoints to read subscriptions and to add or cancel an alarm by id, parsing each
 * reply through its own Gson type token.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.SubscribesDto;
import th.ellazo.url.request.RequestBuilder;

public class PushApi extends BaseApi
{
	public SubscribesDto getSubscribes()
	{
		Type type=new SubscribesType(this).getType();
		// This path starts with /Push while the alarm paths start with /push. Each path is sent as
		// written.
		RequestBuilder rb=apiRequest().path("/Push/getSubscribes");
		return rb.get().parse(type);
	}
	public  InfoDto<String> addAlarm(String id)
	{
		Type type = new PushAddAlarmType (this).getType();
		// addAlarm and cancelAlarm differ only in their path. Both are GET requests with id as the
		// only parameter.
		RequestBuilder rb=apiRequest()
				.path("/push/addAlarm")
				.param("id", id);
		return rb.get().parse(type);
	}
	public  InfoDto<String> cancelAlarm(String id)
	{
		Type type= new PushCancelAlarmType (this).getType();
		RequestBuilder rb=apiRequest()
				.path("/push/cancelAlarm")
				.param("id", id);
		return rb.get().parse(type);
	}

}
