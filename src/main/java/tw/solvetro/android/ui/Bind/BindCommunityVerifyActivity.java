/*
 * Final step of binding a house: the user enters a mobile number, which is posted together with
 * the community, building and room identifiers supplied by the presenter, which receives the
 * launching intent. The presenter reports bad data through dataErr, which shows the message and
 * closes the screen. Text and focus changes on the number field are reported to the presenter,
 * which answers with showCleanMobile or hideCleanMobile. submit posts the verification, and a
 * success ends with toMain.
 */
package tw.solvetro.android.ui.Bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import api.ApiClient;
import bindpresenter.BindCommunityVerifyPresenter;
import bindpresenterimpl.BindCommunityVerifyPresenterImpl;
import bindview.BindCommunityVerifyView;
import http.HttpCallback;
import presenter.TitleBar;
import presenterimpl.DefaultTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

@ContentView(R.layout.layout_bind_verify)
public class BindCommunityVerifyActivity extends BaseActivity implements View.OnFocusChangeListener, BindCommunityVerifyView {

    private TitleBar titleBar;

    private BindCommunityVerifyPresenter presenter;

    @ViewInject(R.id.et_mobile)
    private AppCompatEditText mobileEditText;
    @ViewInject(R.id.iv_mobile_clean)
    private AppCompatImageView cleanMobileButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setLeftType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.bind_house));
        titleBar.setRightVisible(false);

        presenter = new BindCommunityVerifyPresenterImpl(this);
        presenter.init(getIntent());
    }

    @Event({R.id.btn_submit, R.id.iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Sends the field text as typed. Any checks on the number are left to the
                // presenter.
                presenter.onSubmit(mobileEditText.getText().toString());
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void dataErr(String msg) {
        ToastUtils.ToastShow(this, msg);
        finish();
    }

    /**
     * Listeners are attached only when the presenter calls this, so text or focus changes before
     * that are not reported.
     */
    @Override
    public void initEditText() {
        mobileEditText.addTextChangedListener(mobileWatcher);
        mobileEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void showCleanMobile() {
        cleanMobileButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanMobile() {
        cleanMobileButton.setVisibility(View.GONE);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    /**
     * Opens the loading dialog and posts the three identifiers with the mobile number.
     * submitCallback handles the reply.
     */
    @Override
    public void submit(String communityId, String buildSNum, String roomSNum, String mobile) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        x.http().post(ApiClient.getInstance().submitVerify(communityId, buildSNum, roomSNum, mobile), submitCallback);
    }

    /**
     * Only closes this screen. BindCommunityActivity finishes itself when it opens this one, so
     * the user lands on whatever was below the selection screen.
     */
    @Override
    public void toMain() {
        finish();
    }

    /**
     * Only afterTextChanged acts: any non-empty text counts as filled, and clearing the field
     * counts as empty.
     */
    TextWatcher mobileWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                presenter.onMobileFilled();
            } else {
                presenter.onMobileEmpty();
            }
        }
    };

    /**
     * On success the presenter is notified without the response body, failure messages are shown
     * as toasts, and the finish hook closes the loading dialog.
     */
    HttpCallback<String> submitCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            presenter.onSubmitSuccess();
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            ToastUtils.ToastShow(BindCommunityVerifyActivity.this, message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    /**
     * Focus matters as well: gaining focus with text in the field reports filled, while losing
     * focus or focusing an empty field reports empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_mobile:
                if (hasFocus && mobileEditText.getText().length() > 0) {
                    presenter.onMobileFilled();
                } else {
                    presenter.onMobileEmpty();
                }
                break;
        }
    }
}
