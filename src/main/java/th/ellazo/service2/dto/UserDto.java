/*
 * A user's profile: id, wnNo, avatar, bgImage, birthday, tel and mobileBinded. It also has a
 * nullable isOpenSex and share links that start empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class UserDto extends Dto
{
	public String id;
	public long wnNo;
	public String avatar;
	public String bgImage;
	public String birthday;
	public String tel;
	public boolean mobileBinded;
	public Boolean isOpenSex;
	public List<ShareLinkDto> shareLinks = new ArrayList<ShareLinkDto>();
}
