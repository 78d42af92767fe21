/*
 * Shows one report's details and lets the user rate it. onCreate hands the launch intent to the
 * presenter's handleIntent. The setter overrides fill each field, toggle the visibility of whole
 * groups and can lock the rating controls; dataErr closes the screen instead. Pressing submit
 * turns the checked radio button into a fixed label and passes it, with the comment text, to the
 * presenter. The submit override posts the evaluation and hands the response to
 * onEvaluationSubmitted.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import http.HttpCallback;

import titlebar.TitleBar;

import titlebarimpl.DefaultTitleBar;

import api.ApiClient;

import report.presenter.ReportHistoryDetailPresenterImpl;

import app.report.presenter.ReportSubmitPresenter;

import app.report.view.ReportSubmitView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

@ContentView(R.layout.layout_report_history_detail)
public class ReportHistoryDetailActivity extends BaseActivity implements ReportSubmitView {
    /**
     * Visibility of this group changes only through setLLToastVisible, and llSubmit's only through
     * setSubmitVisible.
     */
    @ViewInject(R.id.ll_toast)
    private LinearLayoutCompat llToast;

    @ViewInject(R.id.ll_submit)
    private LinearLayoutCompat llSubmit;

    //报修时间
    @ViewInject(R.id.tv_report_date)
    private AppCompatTextView tvReportDate;

    //报修类型
    @ViewInject(R.id.tv_report_type)
    private AppCompatTextView tvReportType;

    //所查看的报修房号
    @ViewInject(R.id.ll_roomsign)
    private LinearLayoutCompat llRoomSign;
    //所查看的报修房号
    @ViewInject(R.id.tv_report_roomsign)
    private AppCompatTextView tvRoomSign;

    //报修内容
    @ViewInject(R.id.tv_report_content)
    private AppCompatTextView tvContent;

    //报修状态
    @ViewInject(R.id.tv_report_state)
    private AppCompatTextView tvState;

    //报修费用
    @ViewInject(R.id.tv_report_amount)
    private AppCompatTextView tvAmount;

    /**
     * Shown or hidden only through setLLIndoorControlVisible.
     */
    @ViewInject(R.id.ll_indoor_control)
    private LinearLayoutCompat llIndoorControl;

    //评价内容
    @ViewInject(R.id.et_report_comments)
    private AppCompatEditText etComments;

    // 评价内容 非常满意
    @ViewInject(R.id.rb_great)
    private AppCompatRadioButton rbGreat;

    // 评价内容 满意
    @ViewInject(R.id.rb_good)
    private AppCompatRadioButton rbGood;

    // 评价内容 不满意
    @ViewInject(R.id.rb_bad)
    private AppCompatRadioButton rbBad;

    /**
     * Typed as the ReportSubmitPresenter interface but built from the history-detail
     * implementation.
     */
    private ReportSubmitPresenter presenter;

    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.online_report_history));

        // When this screen is opened from the history list, the intent carries the
        // ReportHistoryBean extra.
        presenter = new ReportHistoryDetailPresenterImpl(this);
        presenter.handleIntent(getIntent());
    }

    @Event({R.id.iv_back, R.id.btn_report_toast, R.id.btn_submit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_report_toast:
                // Shows a local toast only; no request is sent.
                ToastUtils.ToastShow(this, "已收到您的催促,正在加急处理!");
                break;
            case R.id.btn_submit:
                // If neither rbGreat nor rbGood is checked, including when no button is checked at
                // all, the else branch sends the label tied to rbBad.
                String quality = "";
                if (rbGreat.isChecked()) {
                    quality = "非常满意";
                }else if (rbGood.isChecked()) {
                    quality = "满意";
                } else {
                    quality = "不满意";
                }
                // The comment text is sent unchanged, as an empty string if nothing was typed.
                presenter.submitContent(quality, etComments.getText().toString());
                break;
        }
    }

    @Override
    public void dataErr(String msg) {
        // The message is shown first, then the screen closes.
        ToastUtils.ToastShow(ReportHistoryDetailActivity.this, msg);
        finish();
    }

    @Override
    public void setReportDate(String date) {
        tvReportDate.setText(date);
    }

    @Override
    public void setReportType(String type) {
        tvReportType.setText(type);
    }

    @Override
    public void setLLRoomSignVisible(int visible) {
        llRoomSign.setVisibility(visible);
    }

    @Override
    public void setReportRoomSign(String roomSign) {
        tvRoomSign.setText(roomSign);
    }

    @Override
    public void setReportContent(String content) {
        tvContent.setText(content);
    }

    @Override
    public void setReportState(String state) {
        tvState.setText(state);
    }

    @Override
    public void setReportAmount(float amount) {
        // amount is the format argument of the online_payment_pay_money string, so that resource
        // decides how the number appears.
        tvAmount.setText(getString(R.string.online_payment_pay_money, amount));
    }

    @Override
    public void setLLIndoorControlVisible(int visible) {
        // visible is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
        // GONE.
        llIndoorControl.setVisibility(visible);
    }

    @Override
    public void setReportcomments(String comments) {
        etComments.setText(comments);
    }

    @Override
    public void setGreatRadioButtonSelect(boolean is) {
        rbGreat.setChecked(is);
    }

    @Override
    public void setGoodRadioButtonSelect(boolean is) {
        rbGood.setChecked(is);
    }

    @Override
    public void setBadRadioButtonSelect(boolean is) {
        rbBad.setChecked(is);
    }

    @Override
    public void setEnableReportcomments(boolean is) {
        // Passing false makes the comment box read-only.
        etComments.setEnabled(is);
    }

    @Override
    public void setSubmitVisible(int visible) {
        llSubmit.setVisibility(visible);
    }

    @Override
    public void setLLToastVisible(int visible) {
        llToast.setVisibility(visible);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(ReportHistoryDetailActivity.this, msg);
    }

    @Override
    public void submit(String communityId, String incidentId, String quality,
                       String comments) {
        // The loading dialog is destroyed in submitCallback.doFinish. Each call overwrites
        // cancelable.
        ProgressDialogUtils.getInstance(ReportHistoryDetailActivity.this).show(getString(R.string.loading));
        cancelable = org.xutils.x.http().post(ApiClient.getInstance().submitReportEvaluation(communityId, incidentId, quality, comments),
                submitCallback);
    }

    HttpCallback<String> submitCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Only a successful post reaches the presenter. A failure just shows a toast and
            // leaves the screen open for another try.
            presenter.onEvaluationSubmitted(result);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            ToastUtils.ToastShow(ReportHistoryDetailActivity.this.getApplicationContext(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
