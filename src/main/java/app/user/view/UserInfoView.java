/*
 * Declares the profile editor: picture, name, sex as a boolean, email and birthday. onSave takes
 * ApiClient.updateUserInfo's arguments in order, and uploadHeadImg takes a path.
 */
package app.user.view;

/**
 * 个人信息页面
 */
public interface UserInfoView {
    void initEtBirthDay();

    void setHeadImg(String url);

    void setUserName(String name);

    void setSex(boolean isMan);

    void setEmail(String email);

    void setBirthDay(String birthday);

    void showMsg(String msg);

    void onSave(String mobile, String nickname, String sex, String email, String birthday);

    void changeHeadImg();

    void hideProgress();

    void showProgress();

    void uploadHeadImg(String path);
}
