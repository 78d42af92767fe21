/*
 * Holds the mobile and password fields with their clear icons, plus small helpers that the login,
 * register and reset screens call through their presenters. The fields are filled by @ViewInject,
 * so each subclass layout needs these four ids for the helpers to work. Watcher lets a subclass
 * write only afterTextChanged.
 */
package tw.solvetro.android.ui.User;

import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * What the login, register and reset password screens share: mobile and password with clear buttons.
 */
public abstract class AccountActivity extends BaseActivity {

    /**
     * The edit texts are protected so subclasses can read them; the clear icons are reached only
     * through the show and hide helpers.
     */
    @ViewInject(R.id.et_mobile)
    protected EditText etMobile;
    @ViewInject(R.id.iv_mobile_clean)
    private ImageView ivMobileClean;
    @ViewInject(R.id.et_pwd)
    protected EditText etPwd;
    @ViewInject(R.id.iv_pwd_clean)
    private ImageView ivPwdClean;

    public void showCleanMobile() {
        ivMobileClean.setVisibility(View.VISIBLE);
    }

    public void hideCleanMobile() {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        ivMobileClean.setVisibility(View.GONE);
    }

    public void showCleanPwd() {
        ivPwdClean.setVisibility(View.VISIBLE);
    }

    public void hideCleanPwd() {
        ivPwdClean.setVisibility(View.GONE);
    }

    public void cleanMobile() {
        // setText fires any TextWatcher on the field, so in LoginActivity clearing it also hides
        // its clear icon.
        etMobile.setText("");
    }

    public void cleanPwd() {
        etPwd.setText("");
    }

    public void hideBoard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    /**
     * afterTextChanged is left abstract for subclasses to fill.
     */
    abstract static class Watcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
