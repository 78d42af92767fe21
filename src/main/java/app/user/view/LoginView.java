/*
 * Declares the login screen: QQ and WeChat setup, fields with clear buttons, keyboard hiding,
 * messages, a push alias and success. It also handles third-party profiles and tokens, with links
 * to register and to find the password.
 */
package app.user.view;

import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.WxTokenBean;

/**
 * 登录页面
 */
public interface LoginView {
    void initQQLogin();

    void initWeiChat();

    void initEditText();

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanPwd();

    void hideCleanPwd();

    void cleanMobile();

    void cleanPwd();

    void hideBoard();

    void showMsg(String msg);

    /**
     * One of three overloads, taking mobile and password, an openId, or a WxTokenBean, the same
     * arguments as the presenter's login, loginWithQQ and loginWithWechat.
     */
    void logining(String mobile, String pwd);

    void logining(String openId);

    void logining(WxTokenBean wxTokenBean);

    void toRegister();

    void toRegister(String mobile, String pwd, String nickName, String icon, String gender);

    void setJPushAlias(String alias);

    void loginSuccess();

    void getQQUserInfo();

    void getWxUserInfo();

    void initOpenidAndToken(QQTokenBean data);

    void loginForQQ(String openId);

    void QQRefLogin();

    void toFindPwd();
}
