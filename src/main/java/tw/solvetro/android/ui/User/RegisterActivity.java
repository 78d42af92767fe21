/*
 * Registers a user with an SMS code on top of VCodeActivity, which keeps the presenter passed to
 * init. initBundle prefills the form from LoginActivity's extras and keeps the social profile
 * fields. The register button passes all inputs to the presenter, which calls back registing to
 * post. A successful post returns RESULT_OK with the mobile and password, so LoginActivity can log
 * in.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import api.ApiClient;
import app.user.contract.RegisterPresenterContract;
import app.user.presenter.RegisterPresenter;
import app.user.view.RegisterView;

import yh.cust.android.R;

/**
 * Registration with an SMS code; answers the login screen with mobile and password.
 */
@ContentView(R.layout.layout_register)
public class RegisterActivity extends VCodeActivity implements RegisterView {

    /**
     * These are null when the screen is opened from the plain register link, since getStringExtra
     * returns null for a missing key, and they are passed on as they are.
     */
    private String nickName;
    private String icon;
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(new RegisterPresenter(this));
    }

    @Event(R.id.btn_register)
    private void click(View view) {
        ((RegisterPresenterContract) presenter).register(etMobile.getText().toString(), etPwd.getText().toString(),
                etRePwd.getText().toString(), etVCode.getText().toString(), nickName, icon, gender);
    }

    @Override
    public void initBundle() {
        etMobile.setText(getIntent().getStringExtra("Mobile"));
        etPwd.setText(getIntent().getStringExtra("Password"));
        nickName = getIntent().getStringExtra("NickName");
        icon = getIntent().getStringExtra("Icon");
        gender = getIntent().getStringExtra("Gender");
    }

    @Override
    public void registing(final String mobile, final String pwd, String nickName, String icon, String gender) {
        // The dialog opens before the request is sent.
        showProgressDialog();
        // The SMS code is read from etVCode at send time.
        cancelable = x.http().post(ApiClient.getInstance().register(mobile, pwd, etVCode.getText().toString(),
                nickName, icon, gender),
                new Answer() {
                    @Override
                    protected void doSuccess(String s) {
                        // Shows the server's answer body as the message.
                        showMsg(s);
                        // mobile and pwd are final so this callback can return them. LoginActivity
                        // reads these two keys in onActivityResult.
                        setResult(RESULT_OK, new Intent().putExtra("Mobile", mobile).putExtra("Password", pwd));
                        finish();
                    }
                });
    }
}
