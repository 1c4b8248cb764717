package General.ThirdLogin;

public enum ThirdLoginType
{
	/**
	 * Constant names are used as preference key prefixes; renaming one makes its saved data
	 * unreachable.
	 */
	Normal, 
	/** Sina 新浪微博*/
	Sina, 
	/** QQ 企鹅*/
	QQ, 
	/** WeiXin 微信*/
	WeiXin, 
	/** TalveVia Who登**/
	TalveVia,
	/** FaceBook 脸书*/
	FaceBook,
	/** Twitter 推特*/
	Twitter
}
