/*
 * Profile screen that shows the stored user, lets them edit nickname, sex, email and birthday or
 * pick a new head image, and sends the changes to the server. onCreate hands this activity to a
 * UserInfoPresenter as its UserInfoView; clicks and activity results go to the presenter, and the
 * view methods here are what it can call back. Both server requests run through userCallback,
 * which stores the user the server returns, refreshes the head image and sets RESULT_OK. Only a
 * save also closes the screen, and the shared progress dialog is hidden when either request ends.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

import api.ApiClient;
import app.user.contract.UserInfoPresenterContract;
import app.user.presenter.UserInfoPresenter;
import app.user.view.UserInfoView;
import http.HttpCallback;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.DatePickDialogView;

import yh.cust.android.R;

/**
 * The user's profile; each saved change is kept as the user and answered with RESULT_OK.
 */
@ContentView(R.layout.layout_user_info)
public class UserInfoActivity extends BaseActivity implements UserInfoView {

    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.et_nickname)
    private EditText etNickname;
    @ViewInject(R.id.rg_sex)
    private RadioGroup rgSex;
    @ViewInject(R.id.et_email)
    private EditText etEmail;
    @ViewInject(R.id.et_birthday)
    private EditText etBirthday;

    private UserInfoPresenterContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already injected the layout and the @ViewInject fields through
        // BaseActivity, so the presenter's first calls can fill the views.
        presenter = new UserInfoPresenter(this);
        presenter.initViews();
        presenter.loadUserInfo();
    }

    @Event({R.id.iv_head, R.id.btn_save})
    private void click(View view) {
        // The handler is bound to two ids only, so anything other than the head image is the save
        // button.
        if (view.getId() == R.id.iv_head) {
            presenter.changeHeadImage();
        } else {
            // The sex flag is true only when rb_man is checked; with rb_woman or nothing checked
            // it is false.
            presenter.saveUserInfo(etNickname.getText().toString(), rgSex.getCheckedRadioButtonId() == R.id.rb_man,
                    etEmail.getText().toString(), etBirthday.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, including the one for request code 5 started in
        // changeHeadImg.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initEtBirthDay() {
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the field's date when it parses with this pattern,
                // otherwise at today, and writes the pick back in the same pattern, so text set
                // through setBirthDay reopens at its date only if it uses this pattern.
                new DatePickDialogView(UserInfoActivity.this).dateTimePicKDialog(etBirthday, true, false, "yyyy年MM月dd日").show();
            }
        });
    }

    @Override
    public void setHeadImg(String url) {
        x.image().bind(ivHead, url);
    }

    @Override
    public void setUserName(String name) {
        etNickname.setText(name);
    }

    @Override
    public void setSex(boolean isMan) {
        // false checks rb_woman, so after this call one of the two buttons is always checked.
        rgSex.check(isMan ? R.id.rb_man : R.id.rb_woman);
    }

    @Override
    public void setEmail(String email) {
        etEmail.setText(email);
    }

    @Override
    public void setBirthDay(String birthday) {
        etBirthday.setText(birthday);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void onSave(String mobile, String nickname, String sex, String email, String birthday) {
        showProgress();
        // Kept in cancelable so BaseActivity cancels it if the screen is destroyed first;
        // userCallback(true) closes the screen after a successful save.
        cancelable = x.http().post(ApiClient.getInstance().updateUserInfo(mobile, nickname, sex, email, birthday),
                userCallback(true));
    }

    @Override
    public void changeHeadImg() {
        // Request code 5 is the code the picked image comes back with in onActivityResult.
        startActivityForResult(new Intent(this, MultiImageSelectorActivity.class).putExtra("show_camera", true)
                .putExtra("select_count_mode", 0), 5);
    }

    @Override
    public void hideProgress() {
        // getInstance(null) keeps the context of the last show, so this closes whichever loading
        // dialog is up.
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showProgress() {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
    }

    /** Uploads the picked image as it is. */
    @Override
    public void uploadHeadImg(String path) {
        // The mobile comes from the stored user. No dialog is shown here, yet doFinish still calls
        // hideProgress, which does nothing when none is up; this also replaces the request kept in
        // cancelable.
        cancelable = x.http().post(ApiClient.getInstance().uploadUserPic(new UserModelImpl().getUser().getMobile(), path),
                userCallback(false));
    }

    /** Keeps the user the server answers with; close: leave the screen afterwards. */
    private HttpCallback<String> userCallback(final boolean close) {
        return new HttpCallback<String>() {
            @Override
            protected void doSuccess(String s) {
                // The answer is a JSON array of users, and its first element is taken as the
                // updated user.
                UserBean user = new Gson().<List<UserBean>>fromJson(s, new TypeToken<List<UserBean>>() {
                }.getType()).get(0);
                // The user is kept through UserModelImpl before the result is set and the screen
                // may close.
                new UserModelImpl().saveOrUpdate(user);
                setHeadImg(user.getUserPic());
                setResult(RESULT_OK);
                if (close) {
                    finish();
                }
            }

            @Override
            protected void doFailure(String message) {
                showMsg(message);
            }

            @Override
            protected void doFinish() {
                // Runs after success and failure alike, so the dialog opened by onSave never stays
                // up.
                hideProgress();
            }
        };
    }
}
