/*
 * Runs the online payment screen for either a fee bill or a prepayment, as the view of a
 * PayContract presenter. The presenter reads the extras packed by start and handles the choice of
 * pay type and the pay button. It then calls one of the AliPay, WchatPay or UnionPay overloads,
 * each of which posts an order through order. The parsed order goes back to the presenter, which
 * starts the matching payment. Results return by different routes: Alipay through the return value
 * of Alipay.pay, WeChat through onNewIntent, and UnionPay through onActivityResult. Each outcome
 * opens PayResultActivity with a type code from 1 to 6 and closes this screen.
 */
package tw.solvetro.android.ui.Fees;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import app.fees.presenter.PaymentPresenterImpl;
import app.payment.PayView;
import app.payment.contract.PayContract;
import billing.Alipay;
import billing.UnionPayActivity;
import billing.WxPay;
import http.HttpCallback;
import presenterimpl.DefaultTitleBar;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.WxPayInfoBean;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 在线支付 of the fees (FeesID) or a prepayment (CostID) through Alipay, WeChat or UnionPay.
 */
@ContentView(R.layout.layout_pay)
public class PayActivity extends BaseActivity implements PayView {

    @ViewInject(R.id.tv_subject)
    private AppCompatTextView subjectText;
    @ViewInject(R.id.tv_subject_value)
    private AppCompatTextView subjectValueText;
    @ViewInject(R.id.tv_amount)
    private AppCompatTextView amountText;
    @ViewInject(R.id.rl_alipay)
    private AppCompatTextView aliPayText;
    @ViewInject(R.id.rl_wchat_pay)
    private AppCompatTextView wchatPayText;
    @ViewInject(R.id.rl_union_pay)
    private AppCompatTextView unionPayText;

    private PayContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.pay));
        presenter = new PaymentPresenterImpl(this);
        presenter.handleIntent(getIntent());
    }

    /** Opens the pay screen for the fees (idKey FeesID) or a prepayment (CostID) of a room. */
    static void start(Context context, String subject, String idKey, String id, String roomId, String custId, float amount) {
        // idKey decides whether the id travels under FeesID or CostID; the amount goes in as a
        // float extra. handleIntent reads these same keys.
        context.startActivity(new Intent(context, PayActivity.class).putExtra("Subject", subject).putExtra(idKey, id)
                .putExtra("RoomID", roomId).putExtra("CustID", custId).putExtra("Amount", amount));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WeChat's answer comes back here (singleTop).
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnionPayActivity.startPay is given this activity, and its result comes back through here
        // to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Event({R.id.iv_back, R.id.rl_alipay, R.id.rl_wchat_pay, R.id.rl_union_pay, R.id.btn_pay})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_alipay:
                // The codes 1 Alipay, 2 WeChat and 3 UnionPay are also the values passed to
                // createPayOrder and tested in order's success branch.
                presenter.setPayType(1);
                break;
            case R.id.rl_wchat_pay:
                presenter.setPayType(2);
                break;
            case R.id.rl_union_pay:
                presenter.setPayType(3);
                break;
            case R.id.btn_pay:
                presenter.pay();
                break;
        }
    }

    /**
     * payType chooses how the body is read: Alipay and WeChat answers are JSON lists, while
     * UnionPay's is the raw string. It is final so the anonymous callback can read it.
     */
    private void order(final int payType, RequestParams params) {
        // The dialog opened here is closed in doFinish.
        ProgressDialogUtils.getInstance(this).show(getString(R.string.loading));
        cancelable = x.http().post(params, new HttpCallback<String>() {
            @Override
            protected void doSuccess(String result) {
                if (payType == 1) {
                    presenter.showAliPayInfo(new Gson().fromJson(result, new TypeToken<List<AliPayInfoBean>>() {
                    }.getType()));
                } else if (payType == 2) {
                    presenter.showWxPayInfo(new Gson().fromJson(result, new TypeToken<List<WxPayInfoBean>>() {
                    }.getType()));
                } else {
                    // UnionPay's order is its transaction number.
                    presenter.showUnionPayInfo(result);
                }
            }

            @Override
            protected void doFailure(String message) {
                showMsg(message);
            }

            @Override
            protected void doFinish() {
                ProgressDialogUtils.getInstance(null).destory();
            }
        });
    }

    /**
     * PayResultActivity reads this code from the "type" extra. Finishing removes the pay screen,
     * so back from the result does not return here.
     */
    private void showResult(int type) {
        startActivity(new Intent(this, PayResultActivity.class).putExtra("type", type));
        finish();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(this, msg);
    }

    @Override
    public void paySuccess() {
        showResult(1);
    }

    @Override
    public void payWait() {
        showResult(2);
    }

    @Override
    public void payFail() {
        showResult(3);
    }

    @Override
    public void payLock() {
        showResult(4);
    }

    @Override
    public void payErr() {
        showResult(5);
    }

    @Override
    public void payCancel() {
        showResult(6);
    }

    @Override
    public void dataErr(String msg) {
        showMsg(msg);
        // A bad order closes the screen after the message, so the user cannot go on paying with
        // it.
        finish();
    }

    private void mark(AppCompatTextView row, int visible) {
        // The selection mark is the row's end drawable. Only VISIBLE shows it; INVISIBLE and GONE
        // both clear it.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible == View.VISIBLE ? R.drawable.ic_pay_select : 0, 0);
    }

    @Override
    public void setIvWchatPaySelectVisible(int visible) {
        mark(wchatPayText, visible);
    }

    @Override
    public void setIvAliPaySelectVisible(int visible) {
        mark(aliPayText, visible);
    }

    @Override
    public void setIvUnionPaySelectVisible(int visible) {
        mark(unionPayText, visible);
    }

    @Override
    public void setTvSubjectValue(String text) {
        subjectValueText.setText(text);
    }

    @Override
    public void setTvSubject(String text) {
        subjectText.setText(text);
    }

    @Override
    public void setAmount(float amountFloat) {
        amountText.setText(getString(R.string.online_payment_pay_money, amountFloat));
    }

    @Override
    public void enableWChatPay(boolean enabled) {
        // A disabled channel is removed from the layout, not just greyed out.
        wchatPayText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableAliPay(boolean enabled) {
        aliPayText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableUnionPay(boolean enabled) {
        unionPayText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startUnionPay(String tnNumber) {
        UnionPayActivity.startPay(this, tnNumber);
    }

    @Override
    public void startAliPay(String sign) {
        // The return value of Alipay.pay goes straight to the presenter, so Alipay's result does
        // not arrive through onNewIntent or onActivityResult.
        presenter.showAliPayResult(Alipay.pay(sign));
    }

    @Override
    public void startWchatPay(WxPayInfoBean wxPayInfo) {
        WxPay.pay(this, wxPayInfo);
    }

    @Override
    public boolean isInstallWchat() {
        return WxPay.isInstalled(this);
    }

    @Override
    public void AliPay(String communityId, String feesIds, String custId) {
        // The three-argument overloads pay fee bills by their ids. The interface's order
        // (community, fees, customer) differs from createPayOrder's (type, community, customer,
        // fees), so arguments are reordered here.
        order(1, ApiClient.getInstance().createPayOrder(1, communityId, custId, feesIds));
    }

    @Override
    public void AliPay(String communityId, String costId, String custId, String roomId, float amount) {
        // The five-argument overloads pay in advance with a cost id, room and amount. Customer and
        // cost id are again swapped relative to the interface's order.
        order(1, ApiClient.getInstance().createPayOrder(1, communityId, custId, costId, roomId, amount));
    }

    @Override
    public void WchatPay(String communityId, String feesIds, String custId) {
        order(2, ApiClient.getInstance().createPayOrder(2, communityId, custId, feesIds));
    }

    @Override
    public void WchatPay(String communityId, String costId, String custId, String roomId, float amount) {
        order(2, ApiClient.getInstance().createPayOrder(2, communityId, custId, costId, roomId, amount));
    }

    @Override
    public void UnionPay(String communityId, String feesIds, String custId) {
        order(3, ApiClient.getInstance().createPayOrder(3, communityId, custId, feesIds));
    }

    @Override
    public void UnionPay(String communityId, String costId, String custId, String roomId, float amount) {
        order(3, ApiClient.getInstance().createPayOrder(3, communityId, custId, costId, roomId, amount));
    }
}
