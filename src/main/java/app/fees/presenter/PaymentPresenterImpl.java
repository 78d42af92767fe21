/*
 * Prepares and dispatches an online fee payment. handleIntent checks the community's enabled pay
 * methods and the request extras, then stores them in fields. setPayType records the chosen
 * method, and pay() sends the stored fields to the matching view method. Later callbacks turn the
 * server's pay info into SDK launches. They also map the result of each channel to paySuccess,
 * payWait, payCancel, payErr or payFail: an Alipay result string, a UnionPay activity result, or a
 * new intent carrying PayResult. handleIntent must run before pay(), because pay() reads the
 * fields it fills.
 */
package app.fees.presenter;

import android.content.Intent;
import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.AliPayInfoBean;
import tw.solvetro.android.bean.AlipayResultBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.bean.WxPayInfoBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import app.payment.PayView;
import app.payment.contract.PayContract;

/**
 * <p>desc:缴费</p>
 */
public class PaymentPresenterImpl implements PayContract {
    private PayView view;

    private CommunityModel communityModel;
    private PermissionModel permissionModel;

    //支付类型：0：未初始化，1：支付宝，2：微信支付，3：银联
    private int payType = 0;
    private float amount;
    private String feesId, costId;
    /**
     * 是否使用的CostID的缴费方式
     *      true:使用CostID缴费，false：使用FeesID缴费
     */
    private boolean useCostId = false;
    private String subject;
    private String roomId;
    private String custId;

    public PaymentPresenterImpl(PayView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        permissionModel = new PermissionModelImpl();

    }

    @Override
    public void handleIntent(Intent intent) {
        PermissionBean permissionBean = permissionModel.getPermission();
        // When permissions are missing or all three methods are off, the method returns before
        // reading any extras, so every request field keeps its default.
        if (null == permissionBean || (!permissionBean.isUnionPay()
            && !permissionBean.isWChatPay()
            && !permissionBean.isAliPay())) {
            view.dataErr("该小区还未开通在线缴费!");
            return;
        }
        //设置可用的支付方式
        view.enableAliPay(permissionBean.isAliPay());
        view.enableWChatPay(permissionBean.isWChatPay());
        view.enableUnionPay(permissionBean.isUnionPay());

        subject = intent.getStringExtra("Subject");
        feesId = intent.getStringExtra("FeesID");
        costId = intent.getStringExtra("CostID");
        roomId = intent.getStringExtra("RoomID");
        custId = intent.getStringExtra("CustID");
        amount = intent.getFloatExtra("Amount", 0);

        // Checks run in order, and the first failure reports through dataErr and stops. A RoomID
        // is required only when CostID is absent. For example, FeesID "f1" with an empty CostID
        // and an empty RoomID fails here, at the third check.
        if (BaseUtils.isEmpty(subject)) {
            view.dataErr("缺少缴费项目!");
            return;
        }
        if (BaseUtils.isEmpty(feesId) && BaseUtils.isEmpty(costId)) {
            view.dataErr("缴费项目不能为空!");
            return;
        }
        if (BaseUtils.isEmpty(costId) && BaseUtils.isEmpty(roomId)) {
            view.dataErr("缴费房屋不能为空!");
            return;
        }
        // When both ids are given, the FeesID form wins. useCostId is set before the CustID and
        // amount checks, so it is updated even when a later check fails.
        if (BaseUtils.isEmpty(feesId)) {
            useCostId = true;
        } else {
            useCostId = false;
        }
        if (BaseUtils.isEmpty(custId)) {
            view.dataErr("缺少CustID!");
            return;
        }
        // A missing Amount extra reads as 0 and is rejected here, as is any negative value.
        if (amount <= 0) {
            view.dataErr("缴费金额错误!");
            return;
        }

        // The subject and amount are shown only after every check has passed.
        view.setTvSubject("缴费说明");
        view.setTvSubjectValue(subject);
        view.setAmount(amount);
    }

    @Override
    public void setPayType(int payType) {
        this.payType = payType;
        // The type is stored even when it is not 1–3. The indicators then stay unchanged and pay
        // shows the choose-method prompt.
        switch (payType) {
            case 1:
                view.setIvAliPaySelectVisible(View.VISIBLE);
                view.setIvWchatPaySelectVisible(View.GONE);
                view.setIvUnionPaySelectVisible(View.GONE);
                break;
            case 2:
                view.setIvAliPaySelectVisible(View.GONE);
                view.setIvWchatPaySelectVisible(View.VISIBLE);
                view.setIvUnionPaySelectVisible(View.GONE);
                break;
            case 3:
                view.setIvAliPaySelectVisible(View.GONE);
                view.setIvWchatPaySelectVisible(View.GONE);
                view.setIvUnionPaySelectVisible(View.VISIBLE);
                break;
            default:

                break;
        }
    }

    @Override
    public void pay() {
        CommunityBean communityBean = communityModel.getCommunity();
        // Stays empty when no community is stored, and the empty code is still passed to the view.
        String communityCode = "";
        if (null != communityBean) {
            communityCode = communityBean.getId();
        }
        switch (payType) {
            case 1:
                // The CostID form also sends roomId and amount. The FeesID form sends only the
                // community code, fees id and customer id.
                if (useCostId) {
                    view.AliPay(communityCode, costId, custId, roomId, amount);
                } else {
                    view.AliPay(communityCode, feesId, custId);
                }
                break;
            case 2:
                // Only WeChat checks that its app is installed before dispatching.
                if (view.isInstallWchat()) {
                    if (useCostId) {
                        view.WchatPay(communityCode, costId, custId, roomId, amount);
                    } else {
                        view.WchatPay(communityCode, feesId, custId);
                    }
                } else {
                    view.showMsg("当前设备未安装微信,请更换支付方式!");
                }
                break;
            case 3:
                if (useCostId) {
                    view.UnionPay(communityCode, costId, custId, roomId, amount);
                } else {
                    view.UnionPay(communityCode, feesId, custId);
                }
                break;
            default:
                view.showMsg("请选择支付方式！");
                break;
        }
    }

    @Override
    public void showAliPayInfo(List<AliPayInfoBean> data) {
        // Exactly one entry is required; null, empty or multi-entry lists all go to payErr. Alipay
        // is started with the bean's toString(), while WeChat gets the bean itself.
        if (null != data && data.size() == 1) {
            view.startAliPay(data.get(0).toString());
        } else {
            view.payErr();
        }
    }

    @Override
    public void showWxPayInfo(List<WxPayInfoBean> data) {
        if (null != data && data.size() == 1) {
            view.startWchatPay(data.get(0));
        } else {
            view.payErr();
        }
    }

    @Override
    public void showUnionPayInfo(String tn) {
        // An empty transaction number goes to payErr instead of launching UnionPay.
        if (!BaseUtils.isEmpty(tn)) {
            view.startUnionPay(tn);
        } else {
            view.payErr();
        }
    }

    @Override
    public void showAliPayResult(String result) {
        AlipayResultBean bean = new AlipayResultBean(result);
        //resultStatus 为“9000”则代表支付成功
        switch (bean.getResultStatus()) {
            case "9000":
                view.paySuccess();
                break;
            case "8000":
                view.payWait();
                break;
            case "6001":
                view.payCancel();
                break;
            case "6002":
                view.payErr();
                break;
            default:
                view.payFail();
                break;
        }
    }

    @Override
    public void loadPayInfo() {
        // loadPayInfo does nothing except put the view into the lock state.
        view.payLock();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理银联支付控件返回的支付结果
        switch (requestCode) {
            // Only request code 10 is handled; other codes are ignored. A pay_result other than
            // success, fail or cancel (compared without case) triggers no view call.
            case 10:
                if (data == null) {
                    view.payErr();
                } else {
                    String payResult = data.getExtras().getString("pay_result");
                    if (payResult.equalsIgnoreCase("success")) {
                        view.paySuccess();
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        view.payFail();
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        view.payCancel();
                    }
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A missing PayResult reads as 0 and, like any value other than 1, 5 or 6, falls to
        // payFail.
        int payResult = intent.getIntExtra("PayResult", 0);
        switch (payResult) {
            case 1:
                view.paySuccess();
                break;
            case 5:
                view.payErr();
                break;
            case 6:
                view.payCancel();
                break;
            default:
                view.payFail();
                break;
        }
    }
}
