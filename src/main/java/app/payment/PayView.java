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
     * The argument says whether the community has enabled the matching payment method.
     */
    void enableWChatPay(boolean enabled);

    void enableAliPay(boolean enabled);

    void enableUnionPay(boolean enabled);

    void startUnionPay(String tnNumber);

    void startAliPay(String sign);

    void startWchatPay(WxPayInfoBean wxPayInfo);

    boolean isInstallWchat();

    /**
     * Each channel has two overloads: unpaid fees by their ids, or a prepaid amount for a subject
     * (CostID) of a room.
     */
    void AliPay(String communityId, String feesIds, String custId);

    void AliPay(String communityId, String costId, String custId, String roomId, float amount);

    void WchatPay(String communityId, String feesIds, String custId);

    void WchatPay(String communityId, String costId, String custId, String roomId, float amount);

    void UnionPay(String communityId, String feesIds, String custId);

    void UnionPay(String communityId, String costId, String custId, String roomId, float amount);

}
