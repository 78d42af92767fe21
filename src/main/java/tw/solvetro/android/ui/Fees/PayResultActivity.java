/*
 * Shows the outcome of a payment. PayResultPresenterImpl reads the intent, including the "type"
 * extra set by PayActivity, and fills the screen through the setters here: result text and its
 * colour, a tip for the type, the time, and a contact phone number.
 */
package tw.solvetro.android.ui.Fees;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import app.fees.presenter.PayResultPresenterImpl;
import app.payment.PayResultView;
import presenterimpl.DefaultTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * 支付结果: the result type (extra "type", 1 success to 6 cancelled), its tip, time and phone.
 */
@ContentView(R.layout.layout_pay_result)
public class PayResultActivity extends BaseActivity implements PayResultView {

    @ViewInject(R.id.ll_result)
    private View resultLayout;
    @ViewInject(R.id.tv_result)
    private AppCompatTextView resultText;
    @ViewInject(R.id.tv_tips)
    private AppCompatTextView tipsText;
    @ViewInject(R.id.tv_time)
    private AppCompatTextView timeText;
    @ViewInject(R.id.tv_tel)
    private AppCompatTextView telText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.pay_result));
        // The presenter is not kept, because all of its work happens inside handleIntent through
        // the callbacks below.
        new PayResultPresenterImpl(this).handleIntent(getIntent());
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }

    @Override
    public void showResultView(int payType) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTvResultTextColor(boolean result) {
        // A true result uses the app's style colour; anything else shows in red.
        resultText.setTextColor(ContextCompat.getColor(this, result ? R.color.styleBg : R.color.red));
    }

    @Override
    public void setTvResultText(String result) {
        resultText.setText(result);
    }

    @Override
    public void setTvTipsText(int payType) {
        String[] tips = getResources().getStringArray(R.array.pay_result_tips);
        // Types outside 1-6 have no tip.
        tipsText.setText(payType > 0 && payType <= tips.length ? tips[payType - 1] : "");
    }

    @Override
    public void setTvTelText(String tel) {
        // The phone number fills the placeholder in the pay_result_tel format string.
        telText.setText(getString(R.string.pay_result_tel, tel));
    }

    @Override
    public void showResultTime(String time) {
        timeText.setText(time);
    }
}
