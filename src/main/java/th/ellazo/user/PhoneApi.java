/*
 * Phone-related calls built on BaseApi's apiRequest: binding and unbinding the player's mobile and
 * receiving an SMS, each a POST with no parameters, decoded through a Gson type token.
 */
package th.ellazo.user;

import th.ellazo.service2.BaseApi;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.SmsDto;

public class PhoneApi extends BaseApi {

    public SmsDto bindMobile() {
        return apiRequest()
                .path("/player/bindMoblie")
                .post()
                .parseAs(new BindMobileType(this).getType());
    }

    public InfoDto<String> unbindMobile() {
        return apiRequest()
                .path("/player/unBindMoblie")
                .post()
                .parseAs(new UnbindMobileType(this).getType());
    }

    public InfoDto<String> receiveSms() {
        // Unlike the two player paths above, this one sits under /internal.
        return apiRequest()
                .path("/internal/Sms/receive")
                .post()
                .parseAs(new ReceiveSmsType(this).getType());
    }
}
