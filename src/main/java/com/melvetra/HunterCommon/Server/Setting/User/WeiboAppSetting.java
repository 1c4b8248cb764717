package com.melvetra.HunterCommon.Server.Setting.User;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * Holds one third-party weibo binding: a fixed type number, the bound user id, nickname, access
 * token and a share-link switch. Each field has a getter and a *Key getter that returns feildKey
 * for the field's own name written as a string, so that string must stay equal to the field name.
 * setUserName and setOpenShareLink also return that key, while setUserId and setAccessToken return
 * nothing.
 */
public class WeiboAppSetting extends SettingElement {
	final int mWeiboType;
	/**
	 * Package-private, so only classes in this package, such as ThirdApiSetting, can create one.
	 */
	WeiboAppSetting(int type)
	{
		mWeiboType = type;
	}
	public int getWeiboType(){
    return mWeiboType;
  }
	String th3UserId;
	/**绑定授权用户的accessToekn**/
	String accessToken;
	
	boolean openShareLink = false;
  /**
   * 是否开启了分享链接功能
   * @return 开启了点示话题的分享链接返回true
   */
	public boolean isOpenShareLink(){
	  return openShareLink;
	}
	public String setOpenShareLink(boolean enable){
	  this.openShareLink  = enable;
	  return feildKey("openShareLink");
	}
	
	public String getOpenShareLinkKey(){
	  return feildKey("openShareLink");
	}
	/**第三方微博昵称**/
	String userName;
	public String getUserName(){return userName;}
	public String getUserNameKey(){return feildKey("userName");}
	public String setUserName(String value){
		userName = value;
		return feildKey("userName");
	}
	/**第三方微博id**/
	public String getUserId(){return th3UserId;}
	/**
	 * The key uses the field name th3UserId, not userId, matching the field this getter reads.
	 */
	public String getUserIdKey(){return feildKey("th3UserId");}
	public void setUserId(String value){th3UserId = value;}
	
	/**此微博用户授权的token**/
	public String getAccessToken(){return accessToken;}
	public String getAccessTokenKey(){return feildKey("accessToken");}
	public void setAccessToken(String value){accessToken = value;}
	
}
