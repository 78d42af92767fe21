package app.payment;

import tw.solvetro.android.bean.WxPayInfoBean;

/**
 * Display contract for payment. Each outcome has its own callback, and there are channel start
 * calls for WeChat, Alipay and UnionPay.
 */
public interface PayView {

    void showMsg(String msg);

    void paySuccess();

    void payFail();

    void payCancel();

    void payWait();

    void payErr();

    void payLock();

    void dataErr(String msg);

    /**
     * The three select setters take an int visibility value.
     */
    void setIvWchatPaySelectVisible(int visible);

    void setIvAliPaySelectVisible(int visible);

    void setIvUnionPaySelectVisible(int visible);

    void setTvSubjectValue(String text);

    void setTvSubject(String text);

    void setAmount(float amountFloat);

    /**
     * The argument says whether the matching payment app is installed.
     */
    void isEnableWChatPay(boolean isAppInstalled);

    void isEnableAliPay(boolean isAppInstalled);

    void isEnableUnionPay(boolean isAppInstalled);

    void startUnionPay(String tnNumber);

    void startAliPay(String sign);

    void startWchatPay(WxPayInfoBean wxPayInfo);

    boolean isInstallWchat();

    /**
     * Each channel has two overloads. The longer one also carries an order number and a total
     * amount.
     */
    void AliPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail);

    void AliPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail,
                String orderNo, float totalAmout);

    void WchatPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail);

    void WchatPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail,
                  String orderNo, float totalAmout);

    void UnionPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail);

    void UnionPay(String payinfo_orderID, String payinfo_productName, String payinfo_productDetail,
                  String orderNo, float totalAmout);

}
