/*
 * Fetches one activity by its id from /Activity/get and parses the reply into an ActivityDto.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.ActivityDto;

public class ActivityWs extends BaseApi {

	public ActivityDto getActivity(String activityId) {
		return apiRequest().path("/Activity/get")
		.param("activityId", activityId)
		.get().parse(ActivityDto.class);
	}
}
