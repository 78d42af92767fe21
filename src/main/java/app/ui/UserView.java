/*
 * Declares the profile screen: picture, name, gender as a boolean, community, mobile and account,
 * login state, and refresh and loading control. It also covers navigation to login, user info,
 * house binding, bills, community choice and a web URL.
 */
package app.ui;

/**
 * 我的页面
 */
public interface UserView {
    void stopRefresh();

    void setUserPic(String url);

    void setNickName(String name);

    void setGender(boolean isMale);

    void setCommunityName(String name);

    void setMobile(String mobile);

    void requestUserInfo();

    void setLoginState(boolean isLogin);

    void openCommunitySelect();

    void toLogin();

    void openUserInfo();

    void showDefaultPage();

    void openWebPage(String url);

    void refreshUser();

    void openBindHouse();

    void showLoading();

    void openBill();

    void setAccount(String account);
}
