/*
 * Resets a password in two steps on top of VCodeActivity, which keeps the presenter passed to
 * init. btn_next sends the mobile and code to submitNext, and btn_submit sends both passwords to
 * submitNewPassword. The presenter switches the two panels with setVerifyVisible and
 * setSubmitVisible and calls submit to post the reset. A successful post goes back to
 * onPasswordResetSuccess; exit closes the screen. The inherited presenter field is cast to
 * FindPasswordPresenter for these calls.
 */
package tw.solvetro.android.ui.User;

import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import app.user.contract.FindPasswordPresenter;
import app.user.presenter.ResetPasswordPresenter;
import app.user.view.FindPasswordView;

import yh.cust.android.R;

/**
 * Resetting the password: the mobile is verified by an SMS code, then the new password is set.
 */
@ContentView(R.layout.layout_find_password)
public class FindPasswordActivity extends VCodeActivity implements FindPasswordView {

    @ViewInject(R.id.ll_verify)
    private View llVerify;
    @ViewInject(R.id.ll_submit)
    private View llSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(new ResetPasswordPresenter(this));
    }

    @Event({R.id.btn_next, R.id.btn_submit})
    private void click(View view) {
        // @Event lists only two ids, so any id other than btn_next is btn_submit.
        if (view.getId() == R.id.btn_next) {
            ((FindPasswordPresenter) presenter).submitNext(etMobile.getText().toString(), etVCode.getText().toString());
        } else {
            ((FindPasswordPresenter) presenter).submitNewPassword(etPwd.getText().toString(), etRePwd.getText().toString());
        }
    }

    @Override
    public void setVerifyVisible(int visible) {
        llVerify.setVisibility(visible);
    }

    @Override
    public void setSubmitVisible(int visible) {
        llSubmit.setVisibility(visible);
    }

    @Override
    public void submit(String mobile, final String pwd) {
        // The SMS code is read from etVCode at send time, not passed in by the presenter. pwd is
        // final so the success callback can pass it on.
        cancelable = x.http().post(ApiClient.getInstance().resetPassword(mobile, pwd, etVCode.getText().toString()),
                new Answer() {
                    @Override
                    protected void doSuccess(String s) {
                        ((FindPasswordPresenter) presenter).onPasswordResetSuccess(pwd);
                    }
                });
    }

    @Override
    public void exit() {
        finish();
    }
}
