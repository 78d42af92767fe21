package app.user.contract;

/**
 * 注册页面业务逻辑抽象
 */
public interface RegisterPresenterContract extends VCodeContract {
    void initViews();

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

    void register(String m, String pwd, String rePwd, String vCode, String nickName, String icon, String gender);

    void requestVCode(String m);

    void hideProgress();

    void showMsg(String msg);

    void startCountdown();

    void onCountdownFinished();

    void onDestroy();

    void setVCode(String code);
}
