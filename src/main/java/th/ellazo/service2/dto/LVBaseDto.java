/*
 * Base for the LV responses: an error field with type, code and message.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class LVBaseDto extends Dto
{
	public static class Error extends Dto
	{
		public String type;
		public String code;
		public String message;
	}
	
	public Error error;
}
