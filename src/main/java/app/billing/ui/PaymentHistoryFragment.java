/*
 * Shows a user's payment history for a date range as a list with pull-to-refresh, acting as the
 * view half of a presenter pair. initData creates a PaymentHistoryPresenter whose init calls back
 * into initDateViews, initListView and initRefreshLayout. The search button and the refresh
 * gesture both send the two date field texts to presenter.query. When the input checks pass, the
 * presenter calls requestHistory, which opens a progress dialog and starts the HTTP request.
 * historyCallback parses the JSON reply and hands it to presenter.showHistory, and its finish step
 * ends the refresh and closes the dialog.
 */
package app.billing.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.payment.PayHistoryView;
import app.payment.contract.PaymentHistoryContract;
import app.fees.presenter.PaymentHistoryPresenter;
import http.HttpCallback;
import api.ApiClient;
import shop.adapter.PaymentHistoryAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentHistoryBean;
import tw.solvetro.android.utils.DateUtils;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;
import tw.solvetro.android.view.DatePickDialogView;

import yh.cust.android.R;

/**
 * 交易记录查询页面
 */
@ContentView(R.layout.fragment_payment_history)
public class PaymentHistoryFragment extends BaseFragment implements PayHistoryView {

    @ViewInject(R.id.listview)
    private ListViewCompat listView;
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.et_begindate)
    private AppCompatEditText beginDateEdit;
    @ViewInject(R.id.et_enddate)
    private AppCompatEditText endDateEdit;
    @ViewInject(R.id.btn_search)
    private AppCompatButton searchButton;

    /**
     * Created in initData. The click handler, refreshListener and historyCallback all dereference
     * it, so none of them may fire before initData.
     */
    private PaymentHistoryContract presenter;
    private PaymentHistoryAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the @ContentView layout and binds the @ViewInject fields and the @Event click
        // handler in one step.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PaymentHistoryPresenter(this);
        presenter.init();
    }

    @Override
    public void initDateViews() {
        // Both fields start on today's date in the yyyy年M月dd日 pattern, which
        // PaymentHistoryPresenter.query splits at 年, 月 and 日. Changing the pattern here breaks
        // that parsing.
        beginDateEdit.setText(DateUtils.getTime("yyyy年M月dd日"));
        beginDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each tap and is given the field itself and the same
                // date pattern.
                DatePickDialogView d = new DatePickDialogView(getActivity());
                d.dateTimePicKDialog(beginDateEdit, true, false, "yyyy年M月dd日").show();
            }
        });

        endDateEdit.setText(DateUtils.getTime("yyyy年M月dd日"));
        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickDialogView d = new DatePickDialogView(getActivity());
                d.dateTimePicKDialog(endDateEdit, true, false, "yyyy年M月dd日").show();
            }
        });
    }

    @Override
    public void initListView() {
        adapter = new PaymentHistoryAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void initRefreshLayout() {
        refreshLayout.setSunStyle(true);
        refreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showHistoryMsg(String msg) {
        ToastUtils.ToastShow(getContext(), msg);
    }

    @Override
    public void requestHistory(String custId, String communityId, String roomId, String startTime, String endTime) {
        // In the shown code the dialog opened here is closed only in historyCallback.doFinish.
        ProgressDialogUtils.getInstance(getContext()).show(getString(R.string.loading));
        // The request handle is kept in the inherited cancelable field, and the reply goes to
        // historyCallback.
        cancelable = x.http().get(ApiClient.getInstance().getPaymentHistory(custId, communityId, roomId, startTime, endTime), historyCallback);
    }

    @Override
    public void showHistoryList(List<PayMentHistoryBean> data) {
        adapter.setData(data);
    }

    /**
     * Bound to btn_search by the injection in initView. The query uses whatever text the two date
     * fields hold at click time.
     */
    @Event(value = {
            R.id.btn_search
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                presenter.query(beginDateEdit.getText().toString(), endDateEdit.getText().toString());
                break;
        }
    }

    /**
     * Set up when the fragment is constructed, before initRefreshLayout registers it.
     * Pull-to-refresh repeats the search with the current dates, so it takes the same path as the
     * search button.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            presenter.query(beginDateEdit.getText().toString(), endDateEdit.getText().toString());
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
        }
    };

    HttpCallback<String> historyCallback = new HttpCallback<String>() {

        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            Gson gson = new Gson();
            // The TypeToken keeps the List element type that Gson needs to build
            // PayMentHistoryBean items, so the body is read as a JSON array. A null list goes to
            // presenter.showHistory, which then shows a message instead of the list.
            List<PayMentHistoryBean> historyBeanList = gson.fromJson(result, new TypeToken<List<PayMentHistoryBean>>() {
            }.getType());
            presenter.showHistory(historyBeanList);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // This ends the refresh indicator and closes the progress dialog opened in
            // requestHistory.
            presenter.stopRefresh();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
}
