/*
 * Declares three ways to log in: mobile and password, a QQ openId, or a WxTokenBean. It also
 * declares clear buttons for both fields, and two register routes, one carrying mobile, password
 * and profile fields. Separate callbacks cover the user list, failure and the QQ token, plus a
 * link to find the password.
 */
package app.user.contract;

import java.util.List;

import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;

/**
 * 登录页面业务逻辑抽象
 */
public interface LoginPresenterContract {
    void initViews();

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanPwd();

    void hideCleanPwd();

    void cleanMobile();

    void cleanPwd();

    void login(String m, String pwd);

    void loginWithQQ(String openId);

    void loginWithWechat(WxTokenBean wxTokenBean);

    void toRegister();

    void toRegisterWithInfo(String m, String pwd, String nickName, String icon, String gender);

    void onLoginResult(List<UserBean> users);

    void onLoginFailed();

    void onQQTokenResult(QQTokenBean data);

    void toFindPwd();
}
