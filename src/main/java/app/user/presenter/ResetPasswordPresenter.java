/*
 * Runs a two-step password reset that starts on the verify section. submitNext checks the mobile
 * and code, then swaps to the submit section. submitNewPassword sends the new password for the
 * mobile remembered by requestVCode. Code checks use the code and expiry time stored in AppPrefs,
 * and they require the requested mobile. A Handler-driven countdown through the shared
 * countdownSeconds field updates the code text once a second, and onDestroy cancels it.
 */
package app.user.presenter;

import android.os.Handler;
import android.view.View;

import org.xutils.x;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

import app.user.contract.FindPasswordPresenter;
import app.user.view.FindPasswordView;

/**
 * 忘记密码,重制密码
 */

public class ResetPasswordPresenter implements FindPasswordPresenter {

    private FindPasswordView view;

    private Handler handler;
    /**
     * 验证码倒计时秒数：60秒
     */
    private int  countdownSeconds= 60;
    /**
     * Set by requestVCode and read by submitNewPassword. It is null before any code request, so
     * submitNext rejects input until a request is made.
     */
    private String mobile;

    /**
     * Decrements before checking. From 60 the first tick shows 59, and the 60th tick reaches 0,
     * restores the text and resets the count to 60.
     */
    Runnable countdownTask=new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 0){
                // 倒计时结束
                onCountdownFinished();
                countdownSeconds=60;
                return;
            }
            // 切换 文字显示
            view.setVCodeText(String.format(x.app().getString(R.string.regist_get_vcode_countdown), countdownSeconds));
            // 重复执行
            handler.postDelayed(this,1000);
        }
    };

    /**
     * Handler() uses the calling thread's Looper, so this must be constructed on a thread that has
     * one.
     */
    public ResetPasswordPresenter(FindPasswordView view) {
        this.view = view;
        handler = new Handler();
    }

    /**
     * Starts at the verify step with the submit step hidden; a successful submitNext reverses
     * this.
     */
    @Override
    public void initViews() {
        view.setVerifyVisible(View.VISIBLE);
        view.setSubmitVisible(View.GONE);
        view.initReceiver();
        view.initEditText();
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
        mobile = m;
        view.getVCode(m);
    }

    /**
     * Checks stop at the first failure: mobile present and 11 characters, code present and 6
     * characters, code not expired, code equal to the stored one, and mobile equal to the
     * requested one.
     */
    @Override
    public void submitNext(String m, String vCode) {
        if (BaseUtils.isEmpty(m)) {
            view.showMsg(x.app().getString(R.string.tips_mobile));
            return;
        }
        if (m.length() != 11) {
            view.showMsg(x.app().getString(R.string.tips_correct_mobile));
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
            // An expired code is cleared and its time set to 0, so every later check reports it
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
        // A mobile edited after the code was requested is rejected with the lost-code message.
        if (!m.equals(mobile)) {
            view.showMsg(x.app().getString(R.string.tips_vcode_lost));
            return;
        }
        mobile= m;
        //将按钮gone
        view.setVerifyVisible(View.GONE);
        // Swapping the visibility moves the form on to the new-password step.
        view.setSubmitVisible(View.VISIBLE);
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
    public void showCleanVCode() {
        view.showCleanVCode();
    }

    @Override
    public void setVCode(String code) {
        view.setEtVCode(code);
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

    /**
     * Only checks that both passwords are present and equal. The mobile is taken from the field
     * set by requestVCode, not from fresh input.
     */
    @Override
    public void submitNewPassword(String pwd, String rePwd) {
        if (BaseUtils.isEmpty(pwd) || BaseUtils.isEmpty(rePwd)) {
            view.showMsg(x.app().getString(R.string.tips_password));
            return;
        }
        if (!pwd.equals(rePwd)) {
            view.showMsg(x.app().getString(R.string.tips_different_password));
            return;
        }
        view.showProgressDialog();
        view.submit(mobile,pwd);
    }

    @Override
    public void onPasswordResetSuccess(String pwd) {
        view.showMsg("密码修改成功");
        view.exit();
    }

    /**
     * Any pending tick is removed before the handler is dropped, so startCountdown must not run
     * after this.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(countdownTask);
        handler=null;
    }

    @Override
    public void cleanVCode() {
        view.cleanVCode();
    }

    @Override
    public void onCountdownFinished() {
        view.setVCodeText(x.app().getString(R.string.regist_get_vcode));
        view.hideVCodeCountDown();
    }

    /**
     * The first tick comes one second later, so the view enters its countdown state before any
     * number text is set.
     */
    @Override
    public void startCountdown() {
        view.showVCodeCountDown();
        handler.postDelayed(countdownTask,1000);
    }

    @Override
    public void hideProgress() {
        view.hideProgressDialog();
    }


}
