/*
 * Wraps the TaskLink endpoints. They list task links by NPC, by id, as a recommended page near a
 * coordinate or by pie attribute, submit one with optional inputs, and accept one. Each method
 * builds a request from apiRequest and sends GET for reads and POST for submit and accept. The
 * reply is parsed into a plain DTO or through a TypeToken subclass.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.InputsDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.TaskDto;
import th.ellazo.service2.dto.TaskLinkDto;
import th.ellazo.service2.dto.TaskSubmitResultDto;
import th.ellazo.service2.dto.enums.DtoPieAttrType;
import th.ellazo.url.request.RequestBuilder;

public class TaskLinkApi extends BaseApi
{
	/**
	 * 根据NPC获取任务链
	 */
	public List<TaskLinkDto> findTaskLinksByNpc(String npcId)
	{
		Type type = new TaskLinkListType(this).getType();
		// npcId is the only parameter, and the reply is a bare list of task links.
		RequestBuilder rb = apiRequest().path("/TaskLink/findByNpc")
			.param("npcId", npcId);
		return rb.get().parse(type);
	}

	/**
	 * 根据id获取任务链
	 */
	public TaskLinkDto findTaskLinkById(String taskLinkId)
	{
		RequestBuilder rb = apiRequest().path("/TaskLink/findById")
			.param("taskLinkId", taskLinkId);
		return rb.get().parse(TaskLinkDto.class);
	}

	public PageDto<TaskLinkDto> getRecommendedTaskLinks(PointDto coord, Integer start)
	{
		Type type = new TaskLinkPageType(this).getType();
		// The public latitude and longitude fields of coord are read directly, so coord must be
		// non-null.
		RequestBuilder rb = apiRequest().path("/TaskLink/recommendedList")
			.param("coordinate.latitude", coord.latitude)
			.param("coordinate.longitude", coord.longitude)
			.param("start", start);
		return rb.get().parse(type);
	}

	/**
	 * 获取饼图任务
	 */
	public PageDto<TaskLinkDto> getAttrPieTaskLinks(DtoPieAttrType pieType, Integer start) {
		Type type = new TaskLinkPageAltType(this).getType();
		// The enum name is sent under the key named key, so pieType must be non-null.
		RequestBuilder rb = apiRequest().path("/TaskLink/attrPieTasks")
				.param("key", pieType.name())
				.param("start", start);
		return rb.get().parse(type);
	}
	
	public TaskSubmitResultDto submitTaskLink(String taskLinkId, InputsDto inputs) {
		// A null taskLinkId fails here, before any request is built, so nothing is sent.
		th.common.util.lang.assertion.Assert.notNull(taskLinkId);
		RequestBuilder rb = apiRequest().path("/TaskLink/submit").param("taskLinkId", taskLinkId);
		// A null inputs sends only taskLinkId. Otherwise each of text, imageUpload and selections
		// is added only when non-null, so an inputs with only text set yields just inputs.text.
		if(inputs != null) {
			if(inputs.text != null) rb.param("inputs.text", inputs.text);
			if (inputs.imageUpload != null) rb.param("inputs.imageUpload", inputs.imageUpload);
			if(inputs.selections != null) rb.param("inputs.selections", inputs.selections);
		}
		Type type = new SubmitResultType(this).getType();
		return rb.post().parse(type);
	}

	public InfoDto<TaskDto> acceptTaskLink(String id) {
		Type type = new InfoTaskType(this).getType();
		// The id argument is sent as taskLinkId by POST. The reply wraps the accepted TaskDto in
		// InfoDto.
		return apiRequest().path("/TaskLink/acceptTask")
				.param("taskLinkId", id)
				.post().parse(type);
	}
}
