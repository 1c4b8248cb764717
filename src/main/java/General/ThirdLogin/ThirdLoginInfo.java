/*
 * Holds public fields only, with no logic; each field stays null or zero until login code fills
 * it.
 */
package General.ThirdLogin;

/**
 * 三方账号登录后的信息，由ThirdLoginManager按类型保存和读取。
 */
public class ThirdLoginInfo
{
    /** 登录方式，ThirdLoginType的名称 */
    public String type;
    public String accessToken;
    /** 三方账号的ID */
    public String openId;
    public String nickname;
    /** 头像地址 */
    public String iconUrl;
    /** 性别：1男，2女 */
    public int sex;
}
