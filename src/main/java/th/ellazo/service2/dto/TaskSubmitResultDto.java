/*
 * Outcome of a submission: a nullable answerRight, the value, item and pie effects, the next task,
 * a link and share text.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class TaskSubmitResultDto extends Dto
{
	public Boolean answerRight;
	public TaskSpecDto.ValuesDto valueEffects = new TaskSpecDto.ValuesDto();
	public List<ItemLinkDto> itemEffects = new ArrayList<ItemLinkDto>();
	public List<PieAttrDto> pieAttrEffects = new ArrayList<PieAttrDto>();
	public TaskDto nextTask;
	public LinkDto link;
	public String shareInfo;
}
