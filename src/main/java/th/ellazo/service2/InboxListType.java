/*
 * Gson type token for the concrete ArrayList<NewsDto> that InboxWs.listInbox returns.
 */
package th.ellazo.service2;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.NewsDto;

class InboxListType extends TypeToken<ArrayList<NewsDto>> {
    InboxListType(InboxWs inboxws) {
    }
}
