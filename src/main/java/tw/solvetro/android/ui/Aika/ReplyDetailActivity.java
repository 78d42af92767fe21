/*
 * Shows one advice submission with its reply and lets the user rate the reply. The presenter
 * receives the launching intent in init() and then drives the screen through the ReplyDetailView
 * methods. getReplyDetail and submitRating start xUtils HTTP requests, and their callbacks parse
 * the response or forward it to the presenter, which then fills the text views, rating bar and
 * submit button. Each request opens the loading dialog, and the callback's finish hook closes it.
 * The request handle is stored in the cancelable field inherited from BaseActivity.
 */
package tw.solvetro.android.ui.Aika;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import aikaview.ReplyDetailView;
import api.ApiClient;
import http.HttpCallback;
import presenter.TitleBar;
import replypresenter.ReplyDetailPresenter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AikaReplyBean;
import presenterimpl.DefaultTitleBar;
import replypresenterimpl.ReplyDetailPresenterImpl;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

@ContentView(R.layout.layout_aika_reply_detail)
public class ReplyDetailActivity extends BaseActivity implements ReplyDetailView {

    private TitleBar titleBar;

    @ViewInject(R.id.tv_submit_date)
    private AppCompatTextView submitDateText;
    @ViewInject(R.id.tv_submit_content)
    private AppCompatTextView submitContentText;
    @ViewInject(R.id.tv_reply_state)
    private AppCompatTextView replyStateText;
    @ViewInject(R.id.tv_reply_date)
    private AppCompatTextView replyDateText;
    @ViewInject(R.id.tv_reply_content)
    private AppCompatTextView replyContentText;
    @ViewInject(R.id.tv_reply_people)
    private AppCompatTextView replyPeopleText;
    @ViewInject(R.id.ratingbar)
    private AppCompatRatingBar ratingBar;
    @ViewInject(R.id.btn_submit)
    private AppCompatButton submitButton;

    private ReplyDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * The title bar is configured before presenter.init(getIntent()), which receives the intent
     * that launched this screen.
     */
    private void initViews() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setLeftType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.index_aika));
        presenter = new ReplyDetailPresenterImpl(this);
        presenter.init(getIntent());
    }

    @Event({R.id.iv_back, R.id.btn_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // The raw float rating is passed on. submitRating later receives an int, so any
                // conversion happens in the presenter.
                presenter.submit(ratingBar.getRating());
                break;
        }
    }

    /**
     * Opens the loading dialog, then issues a GET for the reply with the given type and id.
     * detailCallback handles the response.
     */
    @Override
    public void getReplyDetail(String type, String id) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().get(ApiClient.getInstance().getReplyDetail(type, id), detailCallback);
    }

    @Override
    public void setSubmitDate(String date) {
        submitDateText.setText(date);
    }

    @Override
    public void setSubmitContent(String content) {
        submitContentText.setText(content);
    }

    @Override
    public void setReplyState(String state) {
        replyStateText.setText(state);
    }

    @Override
    public void setReplyDate(String date) {
        replyDateText.setText(date);
    }

    @Override
    public void setReplyContent(String content) {
        replyContentText.setText(content);
    }

    @Override
    public void setReplyPeople(String people) {
        replyPeopleText.setText(people);
    }

    /**
     * In indicator mode the rating bar only displays its value and ignores touches.
     */
    @Override
    public void setRatingBarIsIndicator(boolean isIndicator) {
        ratingBar.setIsIndicator(isIndicator);
    }

    @Override
    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    @Override
    public void setCanSubmit(boolean isCanSub) {
        if (isCanSub) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(getApplicationContext(), msg);
    }

    /**
     * Posts the rating as an int together with the advice id, with the loading dialog shown.
     * submitCallback handles the reply.
     */
    @Override
    public void submitRating(String aikaId, int rating) {
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(ApiClient.getInstance().submitRating(aikaId, rating), submitCallback);
    }

    /**
     * Callbacks for the rating POST: on success the raw response string goes to the presenter, a
     * failure message is shown as a toast, and the finish hook closes the loading dialog.
     */
    HttpCallback<String> submitCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            presenter.onSubmitSuccess(s);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            ToastUtils.ToastShow(getApplicationContext(), message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // Closes the loading dialog. Here getInstance gets null instead of the activity that
            // was passed when the dialog was shown.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };

    HttpCallback<String> detailCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            // The body is parsed as a JSON array. The TypeToken keeps the List<AikaReplyBean>
            // element type that erasure would otherwise lose. Gson returns null for an empty body,
            // and that null reaches the presenter unchanged.
            Gson gson = new Gson();
            List<AikaReplyBean> bean = gson.fromJson(s, new TypeToken<List<AikaReplyBean>>() {
            }.getType());
            presenter.onDetailLoaded(bean);
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            ToastUtils.ToastShow(getApplicationContext(), message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
