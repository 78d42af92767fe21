/*
 * Two stages on top of the shared code steps: check mobile and code, then take the new password
 * twice.
 */
package app.user.contract;

/**
 * 找回密码页面业务逻辑抽象
 */
public interface FindPasswordPresenter extends VCodeContract {
    void submitNext(String m, String vCode);

    void submitNewPassword(String pwd, String rePwd);

    void onPasswordResetSuccess(String pwd);

    void onCountdownFinished();
}
