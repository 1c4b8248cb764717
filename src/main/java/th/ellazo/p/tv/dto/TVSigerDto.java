/*
 * Holds only a path constant and declares no data fields itself.
 */
package th.ellazo.p.tv.dto;

import th.ellazo.Dto;

public class TVSigerDto extends Dto
{
	/**
	 * Path of the list, under the TV service.
	 */
	public static final String URL = "/siger/get";
}
