/*
 * Generic in T. Gson can build data as a T only when it is given the full parameterized type.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

/**
 * Result of an operation: the message to show, and the data it returns.
 */
public class InfoDto<T> extends Dto
{
	public String info;
	public String infoTitle;
	public T data;
	public String shareInfo;
	public LinkDto link;
}
