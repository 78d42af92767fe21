/*
 * Declares the registration screen: bundle and receiver setup, four fields with clear buttons,
 * code request, countdown and button text, filling the code field, and the progress dialog. It
 * also covers messages and registing, which takes the same five arguments as LoginView.toRegister.
 */
package app.user.view;

/**
 * 注册页面
 */
public interface RegisterView {
    void setVCodeText(String text);

    void initBundle();

    void initReceiver();

    void initEditText();

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanRePwd();

    void hideCleanRePwd();

    void showCleanVCode();

    void hideCleanVCode();

    void cleanMobile();

    void cleanPwd();

    void cleanRePwd();

    void cleanVCode();

    void hideBoard();

    void showMsg(String msg);

    void registing(String mobile, String pwd, String nickName, String icon, String gender);

    void showProgressDialog();

    void getVCode(String mobile);

    void hideProgressDialog();

    void showVCodeCountDown();

    void hideVCodeCountDown();

    void setEtVCode(String code);
}
