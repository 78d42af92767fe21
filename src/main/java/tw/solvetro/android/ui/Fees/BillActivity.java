/*
 * Runs the fees screen as the view of a BindCommunityContract presenter, with four fragment pages
 * that only the tab clicks can switch. Each tab click passes a TAB_ constant to presenter.setStep.
 * The presenter answers through the background and text-colour setters and switchView. Tapping the
 * house row asks the presenter for the house list; the chosen house goes back to onHouseSelected,
 * and sendNotifyDataBroadcast lets the pages reload. At start, if a community is stored, its pay
 * permissions are fetched and saved one by one.
 */
package tw.solvetro.android.ui.Fees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import app.billing.ui.PaymentHistoryFragment;
import app.fees.presenter.FeesPresenterImpl;
import app.payment.BillView;
import app.payment.contract.BindCommunityContract;
import http.HttpCallback;
import presenterimpl.DefaultTitleBar;
import shop.adapter.AikaPagerAdapter;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;
import tw.solvetro.android.view.MyViewPager;

import yh.cust.android.R;

/**
 * 物业缴费: four tabs for the chosen house, which reload on NOTIFY_DATA; stores the pay permissions.
 */
@ContentView(R.layout.layout_bill)
public class BillActivity extends BaseActivity implements BillView {

    @ViewInject(R.id.tv_city)
    private AppCompatTextView cityText;
    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    @ViewInject(R.id.tv_current_fees)
    private AppCompatTextView currentFeesText;
    @ViewInject(R.id.tv_month_bill)
    private AppCompatTextView monthBillText;
    @ViewInject(R.id.tv_payment_history)
    private AppCompatTextView paymentHistoryText;
    @ViewInject(R.id.tv_current_advance)
    private AppCompatTextView currentAdvanceText;

    private BindCommunityContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.online_payment));
        presenter = new FeesPresenterImpl(this);
        presenter.init();
        // With no stored community, no permission request is made and nothing is saved.
        CommunityBean community = new CommunityModelImpl().getCommunity();
        if (community != null) {
            // permissionCallback is a field initialiser, so it already exists when onCreate runs,
            // even though it is declared later in the class.
            cancelable = x.http().get(ApiClient.getInstance().getPayPermission(community.getId()), permissionCallback);
        }
    }

    @Event({R.id.iv_back, R.id.rl_city, R.id.tv_current_fees, R.id.tv_month_bill, R.id.tv_payment_history, R.id.tv_current_advance})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_city:
                // Only asks for the houses; the choice dialog opens later, when the presenter
                // calls showHouseList.
                presenter.loadHouseList();
                break;
            case R.id.tv_current_fees:
                presenter.setStep(FeesPresenterImpl.TAB_CURRENT_FEES);
                break;
            case R.id.tv_month_bill:
                presenter.setStep(FeesPresenterImpl.TAB_MONTH_BILL);
                break;
            case R.id.tv_payment_history:
                presenter.setStep(FeesPresenterImpl.TAB_PAY_HISTORY);
                break;
            case R.id.tv_current_advance:
                presenter.setStep(FeesPresenterImpl.TAB_CURRENT_ADVANCE);
                break;
        }
    }

    @Override
    public void initViewPage() {
        // The list order fixes the page positions that switchView receives: fees, month bill,
        // payment history, then prepayment.
        List<Fragment> fragments = Arrays.asList(new PaymentFeesFragment(), new MonthBillFragment(),
                new PaymentHistoryFragment(), new PrepayFragment());
        viewPager.setAdapter(new AikaPagerAdapter(getSupportFragmentManager(), viewPager, fragments));
        // With swiping turned off, pages change only through the tab clicks and switchView.
        viewPager.setPagingEnabled(false);
        // All pages stay alive, so each hears the house-changed broadcast.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void setTvMonthBillBackground(int color) {
        // Takes a resource id, not a colour value. Every background setter here passes it to
        // setBackgroundResource, while the text-colour setters resolve their id with
        // ContextCompat.getColor.
        monthBillText.setBackgroundResource(color);
    }

    @Override
    public void setTvMonthBillTextColor(int color) {
        monthBillText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setTvPayMentHistoryBackground(int color) {
        paymentHistoryText.setBackgroundResource(color);
    }

    @Override
    public void setTvPayMentHistoryTextColor(int color) {
        paymentHistoryText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setTvCurrentFeesBackground(int color) {
        currentFeesText.setBackgroundResource(color);
    }

    @Override
    public void setTvCurrentFeesTextColor(int color) {
        currentFeesText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void setTvCurrentAdvanceBackground(int color) {
        currentAdvanceText.setBackgroundResource(color);
    }

    @Override
    public void setTvCurrentAdvanceTextColor(int color) {
        currentAdvanceText.setTextColor(ContextCompat.getColor(this, color));
    }

    @Override
    public void sendNotifyDataBroadcast() {
        // Broadcast under this fixed action string, which the pages listen for to reload after the
        // house changes.
        sendBroadcast(new Intent("tw.solvetro.android.NOTIFY_DATA"));
    }

    @Override
    public void switchView(int position) {
        // Passing false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void setCurrHouseName(String name) {
        cityText.setText(name);
    }

    @Override
    public void showHouseList(List<BindCommunityBean> houseList) {
        new BaseItemDialog(this, new BaseItemDialog.OnChoiceLintener() {
            @Override
            public void onChoice(Object item) {
                // The cast holds because the dialog was filled from a list of BindCommunityBean
                // only.
                presenter.onHouseSelected((BindCommunityBean) item);
            }
        }).setSingleChoiceItems(houseList, "RoomSign").show();
    }

    HttpCallback<String> permissionCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            // Only success is handled, so on failure nothing is saved. An empty list also saves
            // nothing.
            List<PermissionBean> permissions = new Gson().fromJson(result, new TypeToken<List<PermissionBean>>() {
            }.getType());
            for (PermissionBean permission : permissions) {
                // Each permission goes through saveOrUpdate, so fetching again for the same
                // community updates what was stored instead of adding a second copy.
                new PermissionModelImpl().saveOrUpdate(permission);
            }
        }
    };
}
