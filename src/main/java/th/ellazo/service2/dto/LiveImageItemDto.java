/*
 * One live image entry with id, URI, title, MD5, length, content type and a selected flag that
 * starts false.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class LiveImageItemDto extends Dto
{
	public String id;
	public String picUri;
	public String title;
	public String md5;
	public String length;
	public String contentType;
	public boolean selected = false;
}
