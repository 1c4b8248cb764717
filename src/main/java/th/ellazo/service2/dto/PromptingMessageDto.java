/*
 * Two texts, itemInfo and exchangeInfo, with nothing else.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class PromptingMessageDto extends Dto
{
	public String itemInfo;
	public String exchangeInfo;
}
