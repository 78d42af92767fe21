package app.payment.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.WxPayInfoBean;

/**
 * 支付抽象
 */
public interface PayContract {
    void init();

    /**
     * 支付方式
     * @param type
     */
    void setPayType(int type);

    void loadPayInfo();

    void showMessage(String msg);

    void showAliPayInfo(List<AliPayInfoBean> aliPayInfoBeanList);

    void showWxPayInfo(List<WxPayInfoBean> wxPayInfoBeanList);

    void handleIntent(Intent intent);

    void showError(String msg);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
