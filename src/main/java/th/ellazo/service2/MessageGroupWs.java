/*
 * Wraps the group chat endpoints under /MessageGroup. Each method starts a request with
 * apiRequest(), adds the chat id and any other parameters, and sends it with get or post. It then
 * parses the reply with the Gson type of a TypeToken subclass. removeGroupMembers and
 * inviteGroupMembers repeat the receiverIds parameter once for each id.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.url.request.RequestBuilder;

/**
 * 组消息。
 */
public class MessageGroupWs extends BaseApi {
	public List<MessageDto> getGroupMessages(String chatId) {
		Type requestType = new GroupMessagesType().getType();

		return apiRequest().path("/MessageGroup/getInfo")
			.param("chatId", chatId)
			.get()
			.parse(requestType);
	}

	public InfoDto<String> quitGroup(String chatId) {
		Type requestType = new QuitGroupType().getType();

		return apiRequest().path("/MessageGroup/quit")
			.param("chatId", chatId)
			.get()
			.parse(requestType);
	}

	public InfoDto<String> sendGroupMessage(String chatId, String content, String taskSpecId) {
		Type requestType = new SendGroupMessageType().getType();

		return apiRequest().path("/MessageGroup/send")
			.param("chatId", chatId)
			.param("content", content)
			.post()
			.parse(requestType);
	}

	public PageDto<MessageDto> listGroupMessages(String chatId, String queryDirectionType, String lastNumber) {
		Type requestType = new ListGroupMessagesType().getType();

		return apiRequest().path("/MessageGroup/list")
			.param("chatId", chatId)
			.param("queryDirectionType", queryDirectionType)
			.param("lastNumber", lastNumber)
			.post()
			.parse(requestType);
	}

	public InfoDto<String> removeGroupMembers(String chatId, String... receiverIds) {
		RequestBuilder request = apiRequest().path("/MessageGroup/remove")
			.param("chatId", chatId);
		// Adds one receiverIds parameter per id, in order: chatId c1 with ids a and b sends
		// chatId=c1, receiverIds=a, receiverIds=b. With no ids, only chatId is sent. The return
		// value of param is discarded, so the parameters have to accumulate on request itself.
		for (int i = 0; i < receiverIds.length; i++)
			request.param("receiverIds", receiverIds[i]);

		Type reponseType = new RemoveGroupMembersType().getType();

		return request.post()
			.parse(reponseType);
	}

	public InfoDto<String> setGroupTopic(String chatId, String name) {
		return apiRequest().path("/MessageGroup/setTopic")
			.param("chatId", chatId)
			.param("name", name)
			.post()
			.parse(new SetGroupTopicType().getType());
	}

	public InfoDto<String> inviteGroupMembers(String chatId, String... receiverIds) {
		RequestBuilder request = apiRequest().path("/MessageGroup/invite")
			.param("chatId", chatId);
		// Uses the same repeated receiverIds encoding as removeGroupMembers; passing a null array
		// instead of varargs throws NullPointerException at length.
		for (int i = 0; i < receiverIds.length; i++)
			request.param("receiverIds", receiverIds[i]);

		Type reponseType = new InviteGroupMembersType().getType();
		return request.post()
			.parse(reponseType);
	}
}
