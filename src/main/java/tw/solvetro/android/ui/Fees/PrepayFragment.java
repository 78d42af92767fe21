/*
 * Shows the current room's prepaid balances and lets the user prepay one subject. The presenter
 * calls loadPrepayBalances and loadPrepaySubjects. The balance reply goes to
 * presenter.showSubjectViews, and the views handed to addSubjectView land in precLayout. The
 * subject reply fills the spinner through showKeyValues. Submitting passes the spinner's chosen
 * item and the typed amount to the presenter, and startPrepayment opens the pay screen. A
 * broadcast runs init again.
 */
package tw.solvetro.android.ui.Fees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import app.fees.presenter.PrepayPresenter;
import app.payment.PropertyFeeView;
import app.payment.contract.PrepayContract;
import http.HttpCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * 当前预收: the current room's prepaid balances, and a prepayment through the pay screen.
 */
@ContentView(R.layout.fragment_prepay)
public class PrepayFragment extends BaseFragment implements PropertyFeeView {

    /**
     * One parsed type serves both replies, which are JSON arrays of KeyValueBean, so no new
     * TypeToken is built per reply.
     */
    private static final Type KEY_VALUES = new TypeToken<List<KeyValueBean>>() {
    }.getType();

    @ViewInject(R.id.ll_prec)
    private LinearLayoutCompat precLayout;
    @ViewInject(R.id.sp_subject)
    private AppCompatSpinner subjectSpinner;
    @ViewInject(R.id.et_amount)
    private AppCompatEditText amountEdit;

    private PrepayContract presenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PrepayPresenter(this);
        presenter.init();
        registerNotifyData(receiver);
    }

    @Event(R.id.btn_submit)
    private void click(View view) {
        // getSelectedItem is null while the spinner is empty, and the amount is passed as raw
        // text, so the presenter receives both unchecked.
        presenter.submitPayment(subjectSpinner.getSelectedItem(), amountEdit.getText().toString());
    }

    @Override
    public void showLoading() {
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
    }

    /** Asks for the room's prepaid balances (the presenter's first call for the room). */
    @Override
    public void loadPrepayBalances(String custId, String communityId, String roomId) {
        // The community id goes to the API first, although this method takes the customer id
        // first.
        x.http().get(ApiClient.getInstance().getPrepayBalances(communityId, custId, roomId), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                presenter.showSubjectViews(getContext(), new Gson().fromJson(result, KEY_VALUES));
            }
        });
    }

    /** Asks for the subjects the room can prepay (the presenter's second call for the room). */
    @Override
    public void loadPrepaySubjects(String communityId, String custId, String roomId) {
        // Unlike the balance request, this one is kept in cancelable and closes the loading dialog
        // in doFinish, after success or failure alike.
        cancelable = x.http().get(ApiClient.getInstance().getPrepaySubjects(communityId, custId, roomId), new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                presenter.showSubjects(new Gson().fromJson(result, KEY_VALUES));
            }

            @Override
            protected void doFailure(String message) {
                showMsg(message);
            }

            @Override
            protected void doFinish() {
                presenter.hideLoading();
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(getContext(), msg);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showKeyValues(List<KeyValueBean> keyValueList) {
        // ArrayAdapter shows each KeyValueBean by its toString. The item the user picks here is
        // what click later passes on.
        subjectSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, keyValueList));
    }

    @Override
    public void startPrepayment(String customerId, String roomId, String costId, String subject, float amount) {
        // The subject goes where the current-fees screen passes its online-payment string, and the
        // cost id goes under the key "CostID".
        PayActivity.start(getActivity(), subject, "CostID", costId, roomId, customerId, amount);
    }

    @Override
    public void addSubjectView(View subjectView) {
        precLayout.addView(subjectView);
    }

    @Override
    public void clearSubjectViews() {
        precLayout.removeAllViews();
    }

    @Override
    public void showError() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void exit() {
        // Closes the whole host activity, not just this page.
        getActivity().finish();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs all of init again, so both the balances and the subjects reload.
            presenter.init();
        }
    };
}
