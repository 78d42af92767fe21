/*
 * Signs in by three paths that all post to loginCallback. Mobile and password go through
 * logining(mobile, pwd). For QQ, QQRefLogin's token goes to presenter.onQQTokenResult and ends in
 * logining(openId) with the "QQOpenId" key. For WeChat, wxTokenListener's token goes to
 * presenter.loginWithWechat and ends in logining(WxTokenBean) with the "WxOpenId" key.
 * loginCallback hands the parsed users to presenter.onLoginResult, which calls back loginSuccess,
 * the alias setter or a profile lookup. A profile answer opens RegisterActivity with request code
 * 1, and onActivityResult logs in with the mobile and password it returns.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.WXApi;
import com.tencent.tauth.Tencent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import java.util.List;

import api.ApiClient;
import app.user.contract.LoginPresenterContract;
import app.user.presenter.LoginPresenter;
import app.user.view.LoginView;
import cn.jpush.android.api.JPushInterface;
import http.HttpCallback;
import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;

import yh.cust.android.R;

/**
 * Login with mobile and password, QQ or WeChat; closes with RESULT_OK once logged in.
 */
@ContentView(R.layout.layout_login)
public class LoginActivity extends AccountActivity implements LoginView, Tencent.Listener, WXApi.Listener {

    private LoginPresenterContract presenter;
    /**
     * tencent and wxApi stay null until initQQLogin and initWeiChat run; a QQ or WeChat tap before
     * that would hit null.
     */
    private Tencent tencent;
    private WXApi wxApi;
    /** The WeChat sign-in id last tried. */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
        presenter.initViews();
    }

    @Event({R.id.btn_login, R.id.tv_register, R.id.tv_find_pwd, R.id.btn_qq, R.id.btn_wechat,
            R.id.iv_mobile_clean, R.id.iv_pwd_clean})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                presenter.login(etMobile.getText().toString(), etPwd.getText().toString());
                break;
            case R.id.tv_register:
                presenter.toRegister();
                break;
            case R.id.tv_find_pwd:
                presenter.toFindPwd();
                break;
            case R.id.btn_qq:
                QQRefLogin();
                break;
            case R.id.btn_wechat:
                // The WeChat tap goes straight to the SDK; its token comes back in
                // wxTokenListener.
                wxApi.login(wxTokenListener);
                break;
            case R.id.iv_mobile_clean:
                presenter.cleanMobile();
                break;
            case R.id.iv_pwd_clean:
                presenter.cleanPwd();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both toRegister overloads use request code 1. On RESULT_OK, RegisterActivity returns the
        // Mobile and Password extras read here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            presenter.login(data.getStringExtra("Mobile"), data.getStringExtra("Password"));
        }
    }

    @Override
    public void initQQLogin() {
        tencent = new Tencent();
    }

    @Override
    public void initWeiChat() {
        wxApi = new WXApi();
    }

    @Override
    public void initEditText() {
        // One watcher on both fields rechecks both after any edit. For example, typing a password
        // while the mobile is empty shows the password icon and keeps the mobile icon hidden.
        Watcher watcher = new Watcher() {
            public void afterTextChanged(Editable s) {
                if (etMobile.length() > 0) presenter.showCleanMobile(); else presenter.hideCleanMobile();
                if (etPwd.length() > 0) presenter.showCleanPwd(); else presenter.hideCleanPwd();
            }
        };
        etMobile.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
    }

    @Override
    public void logining(String mobile, String pwd) {
        cancelable = x.http().post(ApiClient.getInstance().login(mobile, pwd), loginCallback);
    }

    @Override
    public void logining(String openId) {
        // Unlike the WeChat path, this does not store the id in the openId field.
        cancelable = x.http().post(ApiClient.getInstance().loginByOpenId("QQOpenId", openId), loginCallback);
    }

    @Override
    public void logining(WxTokenBean wxTokenBean) {
        // getWxUserInfo reads this field, so it must follow a WeChat login attempt.
        openId = wxTokenBean.getOpenid();
        cancelable = x.http().post(ApiClient.getInstance().loginByOpenId("WxOpenId", openId), loginCallback);
    }

    @Override
    public void toRegister() {
        startActivityForResult(new Intent(this, RegisterActivity.class), 1);
    }

    @Override
    public void toRegister(String mobile, String pwd, String nickName, String icon, String gender) {
        // These extra keys match the ones RegisterActivity.initBundle reads.
        startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("Mobile", mobile)
                .putExtra("Password", pwd).putExtra("NickName", nickName).putExtra("Icon", icon)
                .putExtra("Gender", gender), 1);
    }

    @Override
    public void setJPushAlias(String alias) {
        JPushInterface.setAlias(this, alias);
    }

    @Override
    public void loginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getQQUserInfo() {
        // The activity is passed as the listener, so the profile arrives in onComplete.
        tencent.getUserInfo(this);
    }

    @Override
    public void getWxUserInfo() {
        // The activity is the WeChat listener too. Both SDK interfaces declare onComplete(String),
        // so one method receives either profile.
        wxApi.getUserInfo(openId, this);
    }

    /** The profile QQ or WeChat answered goes to registration. */
    @Override
    public void onComplete(String json) {
        // The answer must be a JSON object with string members nickname, icon and gender. Whatever
        // is typed in the two fields is sent along with it.
        JsonObject info = JsonParser.parseString(json).getAsJsonObject();
        presenter.toRegisterWithInfo(etMobile.getText().toString(), etPwd.getText().toString(),
                info.get("nickname").getAsString(), info.get("icon").getAsString(), info.get("gender").getAsString());
    }

    @Override
    public void initOpenidAndToken(QQTokenBean data) {
        // Gives the QQ SDK the openid from the token, before any profile lookup.
        tencent.setOpenId(data.openid);
    }

    @Override
    public void loginForQQ(String openId) {
        presenter.loginWithQQ(openId);
    }

    @Override
    public void QQRefLogin() {
        // A separate listener, so the token answer goes to onQQTokenResult rather than to the
        // profile path in onComplete.
        tencent.login(new Tencent.Listener() {
            @Override
            public void onComplete(String json) {
                presenter.onQQTokenResult(new Gson().fromJson(json, QQTokenBean.class));
            }
        });
    }

    @Override
    public void toFindPwd() {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    /**
     * Kept apart from the activity's own WeChat listener for the same reason: tokens and profiles
     * go to different handlers.
     */
    WXApi.Listener wxTokenListener = new WXApi.Listener() {
        @Override
        public void onComplete(String json) {
            presenter.loginWithWechat(new Gson().fromJson(json, WxTokenBean.class));
        }
    };

    HttpCallback<String> loginCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            // The body is parsed as a JSON array of UserBean.
            presenter.onLoginResult(new Gson().fromJson(s, new TypeToken<List<UserBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String message) {
            showMsg(message);
        }
    };
}
