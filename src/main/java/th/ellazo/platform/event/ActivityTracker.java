/*
 * Sends an activity play event and its URL arguments as one request, built by apiRequest, to the
 * internal activity play path.
 */
package th.ellazo.platform.event;

import th.ellazo.service2.BaseApi;

public class ActivityTracker extends BaseApi
{
	public void reportActivityPlay(String urlArgs, String activityEvent)
	{
		apiRequest().path("/internal/Activity/play").param("urlArgs", urlArgs).param("activityEvent", activityEvent).execute();
	}
}
