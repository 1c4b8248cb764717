/*
 * Only a succeed flag, which is false when the JSON omits it.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TVQRCodeResultDto extends Dto
{
	public boolean succeed;
}
