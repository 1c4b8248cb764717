/*
 * Pairs a taskLinkId with the TaskSpecDto it refers to.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TaskLinkDto extends Dto
{
	public String taskLinkId;
	public TaskSpecDto taskSpec;
}
