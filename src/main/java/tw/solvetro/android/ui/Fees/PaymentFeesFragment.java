/*
 * Lists the current house's unpaid fee items as one flat, tickable list and tells the presenter
 * each time the ticks change. The network reply arrives in feesCallback and goes to
 * presenter.showFeesList, and the list comes back to this view through showFees. The adapter holds
 * the same Content objects that sit inside fees. A tick therefore flips the flag on the shared
 * object, and presenter.setFees(fees) can total from fees alone. A broadcast registered in
 * initData makes the presenter refresh.
 */
package tw.solvetro.android.ui.Fees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import app.fees.presenter.PaymentFeesPresenter;
import app.payment.contract.PaymentFeesContract;
import app.payment.view.PaymentFeesView;
import http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.PayMentFeesBean;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * 当前缴费: the current house's unpaid fees; the ticked ones are paid on the pay screen.
 */
@ContentView(R.layout.fragment_payment_fees)
public class PaymentFeesFragment extends BaseFragment implements PaymentFeesView {

    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.listview)
    private ListViewCompat listView;
    @ViewInject(R.id.ll_pay)
    private View payLayout;
    @ViewInject(R.id.cb_select_all)
    private AppCompatCheckBox selectAllBox;
    @ViewInject(R.id.tv_total)
    private AppCompatTextView totalText;

    private PaymentFeesContract presenter;
    /**
     * Holds the Content items of every bean in fees, in bean order. They are the same objects, so
     * a change made through the adapter shows up in fees.
     */
    private ArrayAdapter<PayMentFeesBean.Content> adapter;
    /**
     * Starts empty, so setFees has a list to work on before the first load. showFees replaces it,
     * and never with null.
     */
    private List<PayMentFeesBean> fees = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter must exist before init, and before any click, pull or broadcast, because
        // every listener below calls it.
        presenter = new PaymentFeesPresenter(this);
        presenter.init();
        registerNotifyData(receiver);
    }

    @Event(R.id.btn_pay)
    private void click(View view) {
        presenter.pay();
    }

    @Override
    public void initViews() {
        adapter = new ArrayAdapter<PayMentFeesBean.Content>(getContext(), android.R.layout.simple_list_item_multiple_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of the multiple-choice layout is a CheckedTextView. Its tick is set
                // from the item's own flag each time, so a recycled row never keeps the tick of
                // the item it showed before.
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                view.setChecked(getItem(position).isSelect());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag on the shared Content object. Both the redraw and the new totals
                // read that flag.
                adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());
                adapter.notifyDataSetChanged();
                presenter.setFees(fees);
            }
        });
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // The box has already toggled by the time onClick runs, so its new state is
                    // copied to every item. Ticking selects all items and unticking clears them
                    // all.
                    adapter.getItem(i).setSelect(selectAllBox.isChecked());
                }
                adapter.notifyDataSetChanged();
                presenter.setFees(fees);
            }
        });
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The pull only asks the presenter to load. feesCallback's doFinish stops the
                // spinner whether the request worked or failed.
                presenter.loadData();
            }
        });
    }

    @Override
    public void showLoading() {
        // Pulls the list down, which loads the fees of the current house.
        refreshLayout.autoRefresh();
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptyState() {
        // Clears only the rows; fees and the shown totals stay as they were.
        adapter.clear();
    }

    @Override
    public void setLayoutVisibility(int visibility) {
        payLayout.setVisibility(visibility);
    }

    @Override
    public void showTotal(double all, double off) {
        // The string resource is filled with all first and off second, in that order.
        totalText.setText(getString(R.string.fees_total, all, off));
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        selectAllBox.setChecked(selectAll);
    }

    @Override
    public void loadFees(String communityId, String custId, String roomId) {
        cancelable = x.http().get(ApiClient.getInstance().getPaymentFees(communityId, custId, roomId), feesCallback);
    }

    @Override
    public void showToast(String toastString) {
        ToastUtils.ToastShow(getContext(), toastString);
    }

    @Override
    public void showFees(List<PayMentFeesBean> payMentFeesBeanList) {
        // A null list becomes an empty one, so the loop below and setFees never see null.
        fees = payMentFeesBeanList == null ? new ArrayList<PayMentFeesBean>() : payMentFeesBeanList;
        adapter.clear();
        for (PayMentFeesBean fee : fees) {
            // Each bean's items are appended in turn to make one flat run of rows. For example,
            // beans of 2 and 3 items give 5 rows.
            adapter.addAll(fee.getContent());
        }
        // The new list starts with nothing ticked, so the totals are worked out again from it.
        presenter.setFees(fees);
    }

    @Override
    public void startPayment(float amount, String roomId, String feesIds, String customerId) {
        // The ids of the ticked fees go to the pay screen under the key "FeesID", along with the
        // amount the presenter worked out.
        PayActivity.start(getActivity(), getString(R.string.online_payment), "FeesID", feesIds, roomId, customerId, amount);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast delivered through registerNotifyData reloads the fees by way of the
            // presenter.
            presenter.refresh();
        }
    };

    HttpCallback<String> feesCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            // The body is read as a JSON array of PayMentFeesBean. Gson returns null for an empty
            // body, so the presenter can be handed null.
            presenter.showFeesList(new Gson().fromJson(result, new TypeToken<List<PayMentFeesBean>>() {
            }.getType()));
        }

        @Override
        protected void doFailure(String message) {
            showToast(message);
        }

        @Override
        protected void doFinish() {
            // Runs after both success and failure, so the pull spinner never stays on.
            hideRefresh();
        }
    };
}
