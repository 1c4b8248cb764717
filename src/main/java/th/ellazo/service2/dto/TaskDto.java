/*
 * A task's id, its spec, progress as ConditionsDto, and a nullable leftTime.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TaskDto extends Dto
{
	public String id;
	public TaskSpecDto taskSpec;
	public ConditionsDto progress;
	/**
	 * Milliseconds left; null or 0 when the task has no time limit.
	 */
	public Long leftTime;
}
