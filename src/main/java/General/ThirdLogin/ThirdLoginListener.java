package General.ThirdLogin;

/**
 * 三方登录回调接口
 */
public interface ThirdLoginListener
{
    /** 登录成功 */
    void onLoginSuccess(ThirdLoginInfo info);
    /** 登录失败 */
    void onLoginFail(String msg);
    /** 登录取消 */
    void onLoginCancel();
}
