/*
 * A post: author, title, content, creation time, reply count, and lists of image and thumbnail
 * uris.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;

import th.ellazo.Dto;

public class PostbarDto extends Dto
{
	public String id;
	public String userID;
	public String nickname;
	public String avatar;
	public String title;
	public String content;
	public long created;
	public int replies;
	public ArrayList<String> imageUris = new ArrayList<String>();
	public ArrayList<String> thumbUris = new ArrayList<String>();
}
