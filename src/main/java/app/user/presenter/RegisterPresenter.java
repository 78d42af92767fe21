/*
 * Validates the registration form and runs a verification-code countdown on a Handler.
 * requestVCode checks the mobile, remembers it and asks the view to fetch a code. register then
 * requires that same mobile, plus a code that matches the one in AppPrefs and has not passed its
 * stored expiry time. startCountdown schedules countdownTask, which ticks once a second through
 * the shared countdownSeconds field; onDestroy cancels it.
 */
package app.user.presenter;

import android.os.Handler;

import org.xutils.x;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

import app.user.contract.RegisterPresenterContract;
import app.user.view.RegisterView;

public class RegisterPresenter implements RegisterPresenterContract {

    private RegisterView view;

    private Handler handler;
    /**
     * 验证码倒计时秒数：60秒
     */
    private int countdownSeconds = 60;
    /**
     * Stays null until requestVCode passes validation, so a register call before any request fails
     * the mobile comparison.
     */
    private String mobile;

    /**
     * Each run decrements first. Starting from 60, the first tick shows 59, and the 60th tick
     * reaches 0 and ends the countdown.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                // 倒计时结束
                onCountdownFinished();
                // Reset so the next startCountdown runs the full 60 seconds again.
                countdownSeconds = 60;
                return;
            }
            // 切换 文字显示
            view.setVCodeText(String.format(x.app().getString(R.string.regist_get_vcode_countdown), countdownSeconds));
            // 重复执行
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Handler() binds to the calling thread's Looper, so the presenter must be built on a thread
     * that has one, and the ticks run on that thread.
     */
    public RegisterPresenter(RegisterView view) {
        this.view = view;
        handler = new Handler();
    }

    @Override
    public void initViews() {
        view.initBundle();

        view.initReceiver();

        view.initEditText();
    }

    @Override
    public void showCleanMobile() {
        view.showCleanMobile();
    }

    @Override
    public void hideCleanMobile() {
        view.hideCleanMobile();
    }

    @Override
    public void showCleanPwd() {
        view.showCleanPwd();
    }

    @Override
    public void hideCleanPwd() {
        view.hideCleanPwd();
    }

    @Override
    public void showCleanRePwd() {
        view.showCleanRePwd();
    }

    @Override
    public void hideCleanRePwd() {
        view.hideCleanRePwd();
    }

    @Override
    public void showCleanVCode() {
        view.showCleanVCode();
    }

    @Override
    public void hideCleanVCode() {
        view.hideCleanVCode();
    }

    @Override
    public void cleanMobile() {
        view.cleanMobile();
    }

    @Override
    public void cleanPwd() {
        view.cleanPwd();
    }

    @Override
    public void cleanRePwd() {
        view.cleanRePwd();
    }

    @Override
    public void cleanVCode() {
        view.cleanVCode();
    }


    /**
     * Checks stop at the first failure, in this order: mobile present and 11 characters, both
     * passwords present and equal, code present and 6 characters, code not expired, code equal to
     * the stored one, and mobile equal to the requested one.
     */
    @Override
    public void register(String m, String pwd, String rePwd, String vCode, String nickName, String icon, String gender) {
        view.hideBoard();
        if (BaseUtils.isEmpty(m)) {
            view.showMsg(x.app().getString(R.string.tips_mobile));
            return;
        }
        if (m.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
            return;
        }
        if (BaseUtils.isEmpty(pwd) || BaseUtils.isEmpty(rePwd)) {
            view.showMsg(x.app().getString(R.string.tips_password));
            return;
        }
        if (!pwd.equals(rePwd)) {
            view.showMsg(x.app().getString(R.string.tips_different_password));
            return;
        }
        if (BaseUtils.isEmpty(vCode)) {
            view.showMsg(x.app().getString(R.string.tips_vcode));
            return;
        }
        if (vCode.length() != 6) {
            view.showMsg(x.app().getString(R.string.tips_vcode_format_err));
            return;
        }
        // 如果当前时间大于执行时间
        if (System.currentTimeMillis() > AppPrefs.getInstance().getVCodeTime()) {
            // An expired code is wiped and its time set to 0, so every later attempt reports it
            // lost until a new code is stored.
            AppPrefs.getInstance().setVCode("");
            AppPrefs.getInstance().setVCodeTime(0);
            view.showMsg(x.app().getString(R.string.tips_vcode_lost));
            return;
        }
        if (!AppPrefs.getInstance().getVCode().equals(vCode)) {
            view.showMsg(x.app().getString(R.string.tips_vcode_err));
            return;
        }
        // A code counts only for the number it was requested for, so editing the mobile field
        // afterwards gets the lost-code message.
        if (!m.equals(mobile)) {
            view.showMsg(x.app().getString(R.string.tips_vcode_lost));
            return;
        }
        view.registing(m, pwd, nickName, icon, gender);
    }


    @Override
    public void requestVCode(String m) {
        view.hideBoard();
        if (BaseUtils.isEmpty(m)) {
            view.showMsg(x.app().getString(R.string.tips_mobile));
            return;
        }
        if (m.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
            return;
        }
        view.showProgressDialog();
        // Recorded before the fetch starts, whether or not the fetch succeeds.
        mobile = m;
        view.getVCode(m);
    }

    @Override
    public void hideProgress() {
        view.hideProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        view.showMsg(msg);
    }

    @Override
    public void startCountdown() {
        view.showVCodeCountDown();
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onCountdownFinished() {
        view.setVCodeText(x.app().getString(R.string.regist_get_vcode));
        view.hideVCodeCountDown();
    }

    /**
     * Pending ticks are removed and the handler is dropped, so startCountdown must not be called
     * after this.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(countdownTask);
        handler = null;
    }


    @Override
    public void setVCode(String code) {
        view.setEtVCode(code);
    }
}
