/*
 * Inbox calls: list entries from a lastNumber, follow or unfollow a guild by id, and delete
 * entries. Every call is a GET parsed through its own TypeToken subclass. Three of the calls
 * return InfoDto<String>.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.ArrayList;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.NewsDto;

public class InboxWs extends BaseApi {

	public ArrayList<NewsDto> listInbox(String lastNumber) {
		Type type = new InboxListType(this).getType();
		return apiRequest().path("/inbox/list")
		.param("lastNumber", lastNumber)
		.get().parse(type);
	}

	public InfoDto<String> unfollow(String guildId) {
		Type type = new InboxUnfollowType(this).getType();
		return apiRequest().path("/inbox/unfollow")
		.param("id", guildId)
		.get().parse(type);
	}

	public InfoDto<String> follow(String guildId) {
		Type type = new InboxFollowType(this).getType();
		return apiRequest().path("/inbox/follow")
		.param("id", guildId)
		.get().parse(type);
	}

	public InfoDto<String> deleteInbox(Object... writeIds) {
		Type type = new InboxDeleteType(this).getType();
		// The whole writeIds array goes to one param call under "id", unlike the per-id loops in
		// FriendWs and PlayerBagWs.
		return apiRequest().path("/inbox/delete")
		.param("id", writeIds)
		.get().parse(type);
	}


}
