/*
 * Holds a share URI and its summary text.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class LiveShareURLDto extends Dto
{
	public String uri;
	public String summary;
}
