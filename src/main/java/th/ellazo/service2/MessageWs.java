/*
 * Wraps the one-to-one message endpoints under /Message: listing, reading and accepting messages,
 * deleting and clearing chats, and sending text, gold, items or task ids to a receiver. Each
 * method builds a request with apiRequest(), adds parameters and sends it with get or post.
 * Replies are parsed with a TypeToken subclass for generic types, or with MessageDto.class for a
 * single message. Methods that take varargs repeat one parameter per value. sendMessage flattens
 * its ItemEntry array into indexed parameters.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.url.request.RequestBuilder;

/**
 * 消息。
 */
public class MessageWs extends BaseApi {
	public PageDto<MessageDto> listMessages(Integer start, String keywords) {
		Type requestType = new ListMessagesType().getType();

		return apiRequest().path("/Message/list")
			.param("start", start)
			.param("keywords", keywords)
			.get()
			.parse(requestType);
	}

	public InfoDto<String> getRequestMessageSummary() {
		Type requestType = new RequestMessageSummaryType().getType();
		return apiRequest().path("/Message/getRequestMessageSummary")
			.get()
			.parse(requestType);
	}

	public PageDto<MessageDto> listRequestMessages(Integer start) {
		Type requestType = new ListRequestMessagesType().getType();

		return apiRequest().path("/Message/listRequestMessage")
			.param("start", start)
			.get()
			.parse(requestType);
	}

	public MessageDto acceptMessage(String msgId) {
		return apiRequest().path("/Message/accept")
			.param("msgId", msgId)
			.post()
			.parse(MessageDto.class);
	}

	/**
	 * Posts to /Message/read with msgId alone. readChatMessages posts to the same path with chat
	 * parameters and parses a page instead.
	 */
	public MessageDto readMessage(String msgId) {
		return apiRequest().path("/Message/read")
			.param("msgId", msgId)
			.post()
			.parse(MessageDto.class);
	}

	public PageDto<MessageDto> readChatMessages(String receiverId, String chatId, String queryDirectionType,
		String lastNumber) {
		Type requestType = new ReadChatMessagesType().getType();

		return apiRequest().path("/Message/read")
			.param("receiverId", receiverId)
			.param("chatId", chatId)
			.param("queryDirectionType", queryDirectionType)
			.param("lastNumber", lastNumber)
			.post()
			.parse(requestType);
	}

	public PageDto<MessageDto> getUnreadMessages(String chatId) {
		Type requestType = new UnreadMessagesType().getType();

		return apiRequest().path("/Message/getUnReadMessages")
			.param("chatId", chatId)
			.post()
			.parse(requestType);
	}

	public InfoDto<String> deleteMessages(String... chatIds) {
		RequestBuilder request = apiRequest().path("/Message/del");
		// Repeats chatIds once per id: ids x and y send chatIds=x, chatIds=y. With no ids, the
		// post carries no parameters.
		for (int i = 0; i < chatIds.length; i++)
			request.param("chatIds", chatIds[i]);

		Type reponseType = new DeleteMessagesType().getType();

		return request.post()
			.parse(reponseType);
	}

	/**
	 * Accepts the chat requests with these chat ids; one chatIds parameter per id, in order.
	 */
	public InfoDto<String> acceptChats(String... chatIds) {
		RequestBuilder request = apiRequest().path("/Message/acceptChats");
		for (int i = 0; i < chatIds.length; i++)
			request.param("chatIds", chatIds[i]);

		// Reuses DeleteMessagesType, since this reply has the same InfoDto<String> shape.
		return request.post()
			.parse(new DeleteMessagesType().getType());
	}

	public InfoDto<String> clearChat(String chatId) {
		return apiRequest().path("/Message/clear")
			.param("chatId", chatId)
			.post()
			.parse(new ClearChatType().getType());
	}

	public InfoDto<String> sendMessage(String receiverId, String content, int gold, ItemEntry... items) {
		RequestBuilder request = apiRequest().path("/Message/send")
			.param("receiverId", receiverId)
			.param("content", content)
			.param("gold", gold);

		// Each item becomes two indexed parameters: items A with count 2 then B with count 5 send
		// items[0].itemId=A, items[0].count=2, items[1].itemId=B, items[1].count=5. Indices follow
		// array order from zero, and gold is sent even when it is zero.
		for (int i = 0; i < items.length; i++) {
			request.param("items[" + i + "].itemId", items[i].itemId);
			request.param("items[" + i + "].count", items[i].count);
		}

		return request.post()
			.parse(new SendMessageType().getType());
	}

	public void sendTaskMessage(String receiverId, String content, String... taskSpecIds) {
		RequestBuilder request = apiRequest().path("/Message/sendTask")
			.param("receiverId", receiverId)
			.param("content", content);
		for (int i = 0; i < taskSpecIds.length; i++)
			request.param("taskSpecIds", taskSpecIds[i]);

		// The reply is not parsed, so the caller gets no result back.
		request.post();
	}

	/**
	 * One item for sendMessage to attach: its item id and how many to send. The no-argument
	 * constructor leaves itemId null and count zero.
	 */
	public static class ItemEntry {
		public ItemEntry() {
		}

		public ItemEntry(String itemId, int count) {
			this.itemId = itemId;
			this.count = count;
		}

		public String itemId;
		public int count;

		@Override
		public String toString() {
			return com.google.common.base.MoreObjects.toStringHelper(this)
				.add("itemId", itemId)
				.add("count", count)
				.toString();
		}
	}
}
