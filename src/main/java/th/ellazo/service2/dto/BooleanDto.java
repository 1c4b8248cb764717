/*
 * Wraps a single Boolean, which stays null when the JSON omits value.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class BooleanDto extends Dto
{
	public Boolean value;
}
