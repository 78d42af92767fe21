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

    void openMemberPage();

    void showDefaultPage();

    void openWebPage(String url);

    void refreshUser();

    void proceedLoggedIn();

    void showLoading();

    void openLoggedInFeature();

    void setAccount(String account);
}
