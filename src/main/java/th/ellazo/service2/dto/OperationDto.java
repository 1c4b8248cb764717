/*
 * An operation's text and whether it can be used for oneself or for others.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class OperationDto extends Dto
{
	public String text;
	public boolean canUseForMe;
	public boolean canUseForOther;
}
