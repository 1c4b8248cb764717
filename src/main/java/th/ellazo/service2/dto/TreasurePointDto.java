/*
 * Holds only the enableTCodeSignIn flag, which is false when absent.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TreasurePointDto extends Dto
{
	public boolean enableTCodeSignIn;
}
