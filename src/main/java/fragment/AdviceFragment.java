/*
 * Sends the user's advice text for the house currently set on the stored user. The submit click
 * reads the user and its current house, checks the house and the text, picks a customer id, shows
 * a progress dialog and posts the request. submitCallback shows the server's reply or the error,
 * clears the field and broadcasts NOTIFY_DATA on success, and closes the dialog when the request
 * ends.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import api.ApiClient;
import http.HttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * 提交意见建议: the advice goes to the house currently chosen on the Aika screen.
 */
@ContentView(R.layout.fragment_advice)
public class AdviceFragment extends BaseFragment {

    @ViewInject(R.id.et_content)
    private AppCompatEditText contentEdit;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Injection binds contentEdit and the @Event click handler, so it has to run before the
        // view is used.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Nothing to load; the form starts empty.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Event(R.id.btn_submit)
    private void click(View view) {
        // No user and a user without a current house both end at the same hint.
        UserBean user = new UserModelImpl().getUser();
        BindCommunityBean house = user == null ? null : user.getCurrBindCommunityBean();
        if (house == null) {
            ToastUtils.ToastShow(getContext(), "请先选择房屋!");
            return;
        }
        // Trimmed, so input made only of whitespace counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (BaseUtils.isEmpty(content)) {
            ToastUtils.ToastShow(getContext(), "请输入内容!");
            return;
        }
        // A missing or "0" customer id falls back to the holder id, as in the fee presenters.
        String custId = house.getCustId();
        // Any other id, such as "125", is sent unchanged.
        if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
            custId = house.getCustHoldId();
        }
        // The dialog opens before the post and is closed only in doFinish.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        // The request is stored in the inherited cancelable field.
        cancelable = x.http().post(ApiClient.getInstance().submitAdvice(house.getCommunityId(), custId,
                house.getRoomId(), user.getMobile(), content), submitCallback);
    }

    HttpCallback<String> submitCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            // The toast shows the server's reply text as it is.
            ToastUtils.ToastShow(getContext(), s);
            // The field is cleared only on success, so the text stays for another try after a
            // failure.
            contentEdit.setText("");
            // The reply page reloads on this broadcast, so the new advice shows there.
            getActivity().sendBroadcast(new Intent("tw.solvetro.android.NOTIFY_DATA"));
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            ToastUtils.ToastShow(getContext(), message);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // doFinish runs after success or failure, so the dialog opened in click is closed on
            // both paths.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
