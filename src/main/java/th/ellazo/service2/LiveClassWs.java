/*
 * Live-room client that sends its requests through hostRequest with the static host, not through
 * apiRequest(). Room calls use port, product calls use giftPort and question creation uses
 * questionPort. Because these are static and read on every call, changing them affects every
 * instance and each later request. Every call except enterRoom is posted.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.LVActorsDto;
import th.ellazo.service2.dto.LVCamerasDto;
import th.ellazo.service2.dto.LVEntranceDto;
import th.ellazo.service2.dto.LVGiftsDto;
import th.ellazo.service2.dto.LVQuestionReqDto;
import th.ellazo.service2.dto.LVQuestionRspDto;
import th.ellazo.service2.dto.LVRoomInfoDto;
import th.ellazo.service2.dto.LVToolsDto;
import th.ellazo.url.request.RequestBuilder;

public class LiveClassWs extends BaseApi {

	public static String host; // null: the configured ApiConfig.host
	public static int port = 26001; // the ports: the live_*port settings, set at start
	/**
	 * Static and mutable, like the fields around it: shared by all instances and read on each
	 * call.
	 */
	public static int giftPort = 26003;
	public static int questionPort = 26005;
	public static int chatPort = 40001;

	/**
	 * Uses an /admin path, unlike the /app paths of the other room calls.
	 */
	public LVCamerasDto getCameras(String roomId) {
		return hostRequest(host, port).path("/admin/room/getCameras")
		.param("roomId", roomId)
		.post().parse(LVCamerasDto.class);
	}

	public LVRoomInfoDto getRoomInfo(String roomId) {
		return hostRequest(host, port).path("/app/room/getInfo")
		.param("roomId", roomId)
		.post().parse(LVRoomInfoDto.class);
	}

	public LVToolsDto getTools(String roomId) {
		return hostRequest(host, port).path("/app/room/getTools")
		.param("roomId", roomId)
		.post().parse(LVToolsDto.class);
	}

	public LVActorsDto getActors(String roomId) {
		return hostRequest(host, port).path("/app/room/getActors")
		.param("roomId", roomId)
		.post().parse(LVActorsDto.class);
	}

	public LVEntranceDto enterRoom() {
		return hostRequest(host, port).path("/app/room/entrance")
		.get().parse(LVEntranceDto.class);
	}

	/**
	 * 获取所有礼物
	 */
	public LVGiftsDto getAllGifts() {
		return hostRequest(host, giftPort).path("/app/product/getAllGifts")
		.post().parse(LVGiftsDto.class);
	}

	/**
	 * Uses the same port as getAllGifts, and its reply is also parsed as LVGiftsDto.
	 */
	public LVGiftsDto getAllTools() {
		return hostRequest(host, giftPort).path("/app/product/getAllTools")
		.post().parse(LVGiftsDto.class);
	}

	public LVQuestionRspDto createQuestion(LVQuestionReqDto question) {
		// issue and type are always passed to param(); each option is added only when set, so a
		// question with only correctOption set adds three parameters.
		RequestBuilder rb = hostRequest(host, questionPort).path("/app/question/create")
				.param("issue", question.issue)
				.param("type", question.type);
		// optional answers are only sent when present
		if (question.correctOption != null) {
			rb.param("correctOption", question.correctOption);
		}
		if (question.wrongOption0 != null) {
			rb.param("wrongOption0", question.wrongOption0);
		}
		if (question.wrongOption1 != null) {
			rb.param("wrongOption1", question.wrongOption1);
		}
		if (question.wrongOption2 != null) {
			rb.param("wrongOption2", question.wrongOption2);
		}
		return rb.post().parse(LVQuestionRspDto.class);
	}
}
