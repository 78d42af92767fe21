/*
 * Declares the two-stage reset screen: verify and submit sections shown by int visibility, and a
 * code button with text and countdown. It also declares clear buttons for mobile, code and both
 * password fields, the progress dialog, keyboard hiding, messages and exit.
 */
package app.user.view;

/**
 * 找回密码页面
 */
public interface FindPasswordView {
    void setVCodeText(String text);

    void setVerifyVisible(int visible);

    void setSubmitVisible(int visible);

    void initReceiver();

    void initEditText();

    void hideBoard();

    void showMsg(String msg);

    void showProgressDialog();

    void hideProgressDialog();

    void getVCode(String mobile);

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanVCode();

    void hideCleanVCode();

    void setEtVCode(String code);

    void cleanMobile();

    void cleanPwd();

    void cleanRePwd();

    void cleanVCode();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanRePwd();

    void hideCleanRePwd();

    void submit(String mobile, String pwd);

    void exit();

    void showVCodeCountDown();

    void hideVCodeCountDown();
}
