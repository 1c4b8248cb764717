/*
 * Gson type token for InfoDto<String>, the reply of InboxWs.unfollow.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class InboxUnfollowType extends TypeToken<InfoDto<String>> {
    InboxUnfollowType(InboxWs inboxws) {
    }
}
