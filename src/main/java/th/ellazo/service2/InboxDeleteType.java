/*
 * Gson type token for InfoDto<String>, the reply of InboxWs.deleteInbox.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class InboxDeleteType extends TypeToken<InfoDto<String>> {
    InboxDeleteType(InboxWs inboxws) {
    }
}
