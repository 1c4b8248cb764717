/*
 * A scan result's id and success flag, false if absent.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TVScanResultDto extends Dto
{
	public String id;
	public boolean success;
}
