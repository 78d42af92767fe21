package app.user.contract;

/**
 * 找回密码页面业务逻辑抽象
 */
public interface FindPasswordPresenter extends VCodeContract {
    void initViews();

    void requestVCode(String m);

    void submitNext(String m, String vCode);

    void showCleanMobile();

    void hideCleanMobile();

    void showCleanVCode();

    void setVCode(String code);

    void hideCleanVCode();

    void cleanMobile();

    void cleanPwd();

    void cleanRePwd();

    void showCleanPwd();

    void hideCleanPwd();

    void showCleanRePwd();

    void hideCleanRePwd();

    void submitNewPassword(String pwd, String rePwd);

    void onPasswordResetSuccess(String pwd);

    void onDestroy();

    void cleanVCode();

    void onCountdownFinished();

    void startCountdown();

    void hideProgress();
}
