package app.user.contract;

/**
 * What the register and reset-password presenters share: the code request, the code field and
 * the clear buttons.
 */
public interface VCodeContract {
    void initViews();

    void requestVCode(String m);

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

    void setVCode(String code);

    void startCountdown();

    void hideProgress();

    void onDestroy();
}
