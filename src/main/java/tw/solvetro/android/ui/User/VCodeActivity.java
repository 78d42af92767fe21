/*
 * Shared base for the screens that ask for an SMS code together with a mobile number and a
 * password typed twice. A subclass calls init with its VCodeContract presenter; clicks, text
 * changes and incoming SMS go to that presenter, which calls back into the show/hide, clean and
 * countdown methods here. getVCode posts the mobile, keeps the returned code and its time in
 * AppPrefs and then starts the presenter's countdown. Answer gives the subclasses' requests the
 * common failure toast and hides the progress when a request ends.
 */
package tw.solvetro.android.ui.User;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiClient;
import app.user.contract.VCodeContract;
import http.HttpCallback;
import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.utils.ProgressDialogUtils;

import yh.cust.android.R;

/**
 * What register and reset password share: the fields with clear buttons and the SMS code.
 */
public abstract class VCodeActivity extends AccountActivity {

    @ViewInject(R.id.et_re_pwd)
    protected EditText etRePwd;
    @ViewInject(R.id.iv_re_pwd_clean)
    private ImageView ivRePwdClean;
    @ViewInject(R.id.et_vcode)
    protected EditText etVCode;
    @ViewInject(R.id.iv_vcode_clean)
    private ImageView ivVCodeClean;
    @ViewInject(R.id.btn_vcode)
    private Button btnVCode;

    /**
     * Set only through init; every handler below uses it, so init must run before the views can be
     * clicked or typed into.
     */
    protected VCodeContract presenter;
    private BroadcastReceiver smsReceiver;

    /**
     * The field is set before initViews is called, so callbacks made during initViews can already
     * reach the presenter.
     */
    protected void init(VCodeContract presenter) {
        this.presenter = presenter;
        presenter.initViews();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver that initReceiver registered, so initReceiver must have run first.
        unregisterReceiver(smsReceiver);
        // The presenter is told before super.onDestroy, which is where BaseActivity cancels the
        // pending request.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Event({R.id.btn_vcode, R.id.iv_mobile_clean, R.id.iv_pwd_clean, R.id.iv_re_pwd_clean,
            R.id.iv_vcode_clean})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_vcode:
                // The raw text is passed on; checking the number is left to the presenter.
                presenter.requestVCode(etMobile.getText().toString());
                break;
            case R.id.iv_mobile_clean:
                presenter.cleanMobile();
                break;
            case R.id.iv_pwd_clean:
                presenter.cleanPwd();
                break;
            case R.id.iv_re_pwd_clean:
                presenter.cleanRePwd();
                break;
            case R.id.iv_vcode_clean:
                presenter.cleanVCode();
                break;
        }
    }

    public void setVCodeText(String text) {
        btnVCode.setText(text);
    }

    /** Puts the 6-digit code of an incoming SMS into the code field. */
    public void initReceiver() {
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A long SMS can arrive in several parts; each part is searched on its own.
                for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    // Takes the first run of six digits: "code 123456, 5 min" gives "123456", and
                    // a longer run such as "1234567" gives its first six, "123456".
                    Matcher code = Pattern.compile("\\d{6}").matcher(sms.getMessageBody());
                    if (code.find()) {
                        // When several parts match, each match is passed on, so the last one ends
                        // up in the field.
                        presenter.setVCode(code.group());
                    }
                }
            }
        };
        // Registered on the activity, which is why onDestroy must unregister it.
        registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void initEditText() {
        // One watcher serves all four fields; any change re-checks every field, so each clear
        // button follows its own field's length.
        Watcher watcher = new Watcher() {
            public void afterTextChanged(Editable s) {
                if (etMobile.length() > 0) presenter.showCleanMobile(); else presenter.hideCleanMobile();
                if (etPwd.length() > 0) presenter.showCleanPwd(); else presenter.hideCleanPwd();
                if (etRePwd.length() > 0) presenter.showCleanRePwd(); else presenter.hideCleanRePwd();
                if (etVCode.length() > 0) presenter.showCleanVCode(); else presenter.hideCleanVCode();
            }
        };
        etMobile.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
        etRePwd.addTextChangedListener(watcher);
        etVCode.addTextChangedListener(watcher);
    }

    public void showCleanRePwd() {
        ivRePwdClean.setVisibility(View.VISIBLE);
    }

    public void hideCleanRePwd() {
        ivRePwdClean.setVisibility(View.GONE);
    }

    public void showCleanVCode() {
        ivVCodeClean.setVisibility(View.VISIBLE);
    }

    public void hideCleanVCode() {
        ivVCodeClean.setVisibility(View.GONE);
    }

    public void cleanRePwd() {
        etRePwd.setText("");
    }

    public void cleanVCode() {
        etVCode.setText("");
    }

    public void showProgressDialog() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    public void hideProgressDialog() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    public void getVCode(String mobile) {
        // Answer supplies the failure toast and hides the progress through the presenter when the
        // request ends.
        cancelable = x.http().post(ApiClient.getInstance().getVCode(mobile), new Answer() {
            @Override
            protected void doSuccess(String s) {
                JsonObject code = JsonParser.parseString(s).getAsJsonObject();
                // The code and its time are kept in AppPrefs so they outlive this screen; the
                // countdown starts only after a successful answer.
                AppPrefs.getInstance().setVCode(code.get("VCode").getAsString());
                AppPrefs.getInstance().setVCodeTime(code.get("VCodeTime").getAsLong());
                presenter.startCountdown();
            }
        });
    }

    public void showVCodeCountDown() {
        // The button stays disabled until hideVCodeCountDown, so no new code can be requested
        // during the countdown.
        btnVCode.setEnabled(false);
    }

    public void hideVCodeCountDown() {
        btnVCode.setEnabled(true);
    }

    public void setEtVCode(String code) {
        etVCode.setText(code);
    }

    /**
     * Base for the subclasses' requests: only doSuccess is left for them, and every request,
     * failed or not, ends with presenter.hideProgress.
     */
    protected abstract class Answer extends HttpCallback<String> {
        @Override
        protected void doFailure(String message) {
            showMsg(message);
        }

        @Override
        protected void doFinish() {
            presenter.hideProgress();
        }
    }
}
