/*
 * Fills the payment result screen from the launching intent. It shows the stored community's phone
 * number when one exists, passes the result type to the view for the result layout and tips, and
 * shows the current time as year-month-day hours:minutes:seconds. It then sets a heading text and
 * colour for result types 1 to 6.
 */
package app.fees.presenter;

import android.content.Intent;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.utils.DateUtils;

import app.payment.PayResultView;
import app.payment.contract.IntentHandler;

/**
 * <p>desc:支付结果</p>
 */
public class PayResultPresenterImpl implements IntentHandler {
    private PayResultView view;
    private CommunityModel communityModel;

    //支付结果类型
    private int resultType;

    public PayResultPresenterImpl(PayResultView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void handleIntent(Intent intent) {
        CommunityBean mCommunity = communityModel.getCommunity();
        if (null != mCommunity) {
            view.setTvTelText(mCommunity.getTel());
        }

        // If the intent has no "type" extra, this is 0. The type is still passed to showResultView
        // and setTvTipsText, but the switch below leaves the heading untouched for it.
        resultType = intent.getIntExtra("type", 0);
        view.showResultView(resultType);

        //显示当前时间
        view.showResultTime(DateUtils.getTime("yyyy-MM-dd HH:mm:ss"));

        //设置Tips
        view.setTvTipsText(resultType);

        // Only type 1 gets the true colour flag. Types 2–6 all use false and differ only in text.
        switch (resultType) {
            case 1:
                //支付成功
                view.setTvResultTextColor(true);
                view.setTvResultText("支付成功");
                break;
            case 2:
                //支付待确认
                view.setTvResultTextColor(false);
                view.setTvResultText("支付待确认");
                break;
            case 3:
                //支付失败
                view.setTvResultTextColor(false);
                view.setTvResultText("支付失败");
                break;
            case 4:
                //账单锁定
                view.setTvResultTextColor(false);
                view.setTvResultText("账单锁定");
                break;
            case 5:
                //支付错误
                view.setTvResultTextColor(false);
                view.setTvResultText("支付错误");
                break;
            case 6:
                //支付取消
                view.setTvResultTextColor(false);
                view.setTvResultText("支付取消");
                break;
        }
    }
}
