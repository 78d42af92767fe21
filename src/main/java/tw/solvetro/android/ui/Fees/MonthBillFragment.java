/*
 * Shows the current house's bills for one month as one of the fees pages. The month text in
 * monthEdit is the query key: the date picker writes into it and its dismissal calls
 * presenter.query with it. The NOTIFY_DATA receiver queries the same text again. The presenter
 * calls queryBills with the request parameters. The HTTP answer goes back through
 * presenter.showBills, and the rows reach showBills here.
 */
package tw.solvetro.android.ui.Fees;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import app.fees.presenter.MonthBillPresenter;
import app.payment.contract.MonthBillContract;
import app.payment.view.MonthBillView;
import http.HttpCallback;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.MonthBillBean;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

import yh.cust.android.R;

/**
 * 月账单: the fees of the current house in the month picked (yyyy年M月, this month at first).
 */
@ContentView(R.layout.fragment_month_bill)
public class MonthBillFragment extends BaseFragment implements MonthBillView {

    @ViewInject(R.id.et_month)
    private AppCompatEditText monthEdit;
    @ViewInject(R.id.listview)
    private ListViewCompat listView;

    private MonthBillContract presenter;
    private ArrayAdapter<MonthBillBean> adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Injection binds the @ViewInject fields, so monthEdit and listView are ready by the time
        // initData runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new MonthBillPresenter(this);
        presenter.init();
        // ArrayAdapter with simple_list_item_1 shows each MonthBillBean through its toString.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The field starts at the current month in the same pattern the picker writes, so either
        // way the presenter receives the same month format.
        monthEdit.setText(DateUtils.getTime("yyyy年M月"));
        monthEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new DatePickDialogView(getActivity()).dateTimePicKDialog(monthEdit, true, false, "yyyy年M月");
                // The month the picker wrote is queried when it closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissal fires on any close of the dialog, so the query runs even when
                        // the month was left unchanged.
                        presenter.query(monthEdit.getText().toString());
                    }
                });
                dialog.show();
            }
        });
        // Registered only after the presenter exists, because the receiver calls presenter.query.
        registerNotifyData(receiver);
    }

    @Override
    public void showLoading() {
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.getInstance(null).destory();
    }

    @Override
    public void showToast(String toastString) {
        ToastUtils.ToastShow(getContext(), toastString);
    }

    @Override
    public void setListVisibility(int visibility) {
        listView.setVisibility(visibility);
    }

    @Override
    public void showBills(List<MonthBillBean> billBeanList) {
        adapter.clear();
        // Clearing first means each query replaces the rows instead of adding to them.
        adapter.addAll(billBeanList);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.ToastShow(getContext(), errorMsg);
    }

    @Override
    public void queryBills(String customsId, String communityId, String houseId, String start, String end) {
        // The loading dialog opened here is closed in billsCallback's doFinish.
        showLoading();
        // The request handle goes into the inherited cancelable field, replacing any earlier
        // handle.
        cancelable = x.http().get(ApiClient.getInstance().getMonthBills(customsId, communityId, houseId, start, end), billsCallback);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-queries the month already shown, so switching house refreshes the bills without
            // changing the month.
            presenter.query(monthEdit.getText().toString());
        }
    };

    HttpCallback<String> billsCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            // Parsed into a typed list through TypeToken and passed to the presenter, which
            // decides what showBills displays.
            presenter.showBills(new Gson().fromJson(result, new TypeToken<List<MonthBillBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String message) {
            showError(message);
        }

        @Override
        protected void doFinish() {
            hideLoading();
        }
    };
}
