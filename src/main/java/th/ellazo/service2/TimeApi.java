/*
 * Fetches the server time from Common/time as a TimeDto, through TimeType.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.TimeDto;

public class TimeApi extends BaseApi {

    public TimeDto getServerTime() {
        return apiRequest().setPath("/Common/time")
                .get().execute(new TimeType(this).getType());
    }
}
