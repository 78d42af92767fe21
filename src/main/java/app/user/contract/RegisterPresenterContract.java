/*
 * Adds registration, which takes the password twice along with code and profile fields, to the
 * shared code steps.
 */
package app.user.contract;

/**
 * 注册页面业务逻辑抽象
 */
public interface RegisterPresenterContract extends VCodeContract {
    void register(String m, String pwd, String rePwd, String vCode, String nickName, String icon, String gender);

    void showMsg(String msg);

    void onCountdownFinished();
}
