/*
 * Holds a secret and its expiry value as plain public fields.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class AuthDto extends Dto
{
	public String secret;
	public long expires_in;
}
