/*
 * Presenter operations for a payment screen. They cover choosing a pay type, loading pay info and
 * paying. Other methods receive the AliPay result and the AliPay, Wx and UnionPay info. Intent,
 * new-intent and activity-result callbacks are forwarded here from the host.
 */
package app.payment.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.WxPayInfoBean;

/**
 * 支付抽象
 */
public interface PayContract {
    void pay();

    /**
     * 支付方式
     * @param type
     */
    void setPayType(int type);

    void loadPayInfo();

    void showAliPayResult(String result);

    void showAliPayInfo(List<AliPayInfoBean> aliPayInfoBeanList);

    void showWxPayInfo(List<WxPayInfoBean> wxPayInfoBeanList);

    void handleIntent(Intent intent);

    void showUnionPayInfo(String tn);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
