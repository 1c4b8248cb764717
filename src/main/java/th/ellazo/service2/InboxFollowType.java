/*
 * Gson type token for InfoDto<String>, the reply of InboxWs.follow.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class InboxFollowType extends TypeToken<InfoDto<String>> {
    InboxFollowType(InboxWs inboxws) {
    }
}
