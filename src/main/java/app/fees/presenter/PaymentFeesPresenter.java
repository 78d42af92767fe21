/*
 * Keeps the fee list and house identity for the online fees screen and turns the selected fee
 * items into one payment request. loadData checks user, community and bound house, stores roomId
 * and customerId, and asks the view to load fees; showFeesList then shows what arrived. setFees
 * keeps the list it is given and recomputes the due and waived totals and the select-all flag. pay
 * sums the selected sub-items again and passes the net amount and joined ids to the view. pay
 * therefore needs setFees for the list and loadData for roomId and customerId.
 */
package app.fees.presenter;

import android.view.View;

import java.util.List;

import app.payment.view.PaymentFeesView;
import app.payment.contract.PaymentFeesContract;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PayMentFeesBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 在线缴费业务逻辑实现
 */
public class PaymentFeesPresenter implements PaymentFeesContract {
    private CommunityModel communityModel;
    private UserModel userModel;
    private PaymentFeesView view;

    /**
     * True only when every sub-item in the last setFees list is selected. An empty list leaves it
     * true with totals of zero.
     */
    private boolean allSelected;
    /**
     * The whole list last passed to setFees; pay filters it by isSelect.
     */
    private List<PayMentFeesBean> fees;
    /**
     * Set by loadData once a bound house is found, and passed unchanged to startPayment. They stay
     * null before that.
     */
    private String roomId;
    private String customerId;



    public PaymentFeesPresenter(PaymentFeesView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        // Totals start at zero and the fee layout stays hidden until showFeesList reports items.
        view.showTotal(0,0);//实缴费用
        view.hideLoading();
        view.initViews();
        view.showEmptyState();
        view.setLayoutVisibility(View.GONE);
    }

    @Override
    public void setFees(List<PayMentFeesBean> feesBeanList) {
        fees = feesBeanList;
        allSelected = true;
        double due = 0;
        double waived = 0;
        for (PayMentFeesBean item : feesBeanList) {
            for (PayMentFeesBean.Content subItem : item.getContent()) {
                if (subItem.isSelect()) {
                    // Example: selected dues 100 and 20 with waivers 0 and 5 give due=120 and
                    // waived=5 for showTotal.
                    due += subItem.getDueAmount();
                    waived += subItem.getWaivAmount();
                } else {
                    allSelected = false;

                }
            }
        }
        view.setSelectAll(allSelected);
        view.showTotal(due, waived);
    }

    @Override
    public void showFeesList(List<PayMentFeesBean> payMentFeesBeanList) {
        // Null and empty lists both hide the layout and show a toast, but the list, even when
        // null, is still passed to showFees.
        if (payMentFeesBeanList == null || payMentFeesBeanList.size() == 0) {
            view.showToast("暂无未缴项目！");
            view.setLayoutVisibility(View.GONE);
        } else {
            view.setLayoutVisibility(View.VISIBLE);
        }
        view.showFees(payMentFeesBeanList);
    }

    /**
     * 真正的缴费过程
     */
    @Override
    public void pay() {
        // Only the list kept by setFees is checked here; showFeesList does not store one.
        if (fees == null || fees.size() == 0) {
            view.showToast("没有选择缴费的项目哦！");
            return;
        }
        // These sums are float, while setFees sums the displayed totals as double.
        float due = 0;
        float waived = 0;
        StringBuffer stringBuffer = new StringBuffer("");
        for (PayMentFeesBean item : fees) {
            for (PayMentFeesBean.Content subItem : item.getContent()) {
                if (subItem.isSelect()) {
                    due += subItem.getDueAmount();
                    waived += subItem.getWaivAmount();
                    // Each selected id is followed by a comma, so ids 7 and 9 give "7,9,".
                    stringBuffer.append(subItem.getFeesID()).append(",");
                }

            }
        }

        // The trailing comma is cut off at the startPayment call, so "7,9," is sent as "7,9".
        String feesIDS = stringBuffer.toString().trim();
        // Empty here means no sub-item was selected, even though fees itself was not empty.
        if (BaseUtils.isEmpty(feesIDS)) {
            view.showToast("没有选择缴费的项目哦！");
            return;
        }
        // A net amount of zero or less is refused; for example, due 20 with a waiver of 20 stops
        // here.
        if (due - waived <= 0) {
            view.showToast("缴费金额不正确！");
            return;
        }
        //应收金额减去减免金额
        view.startPayment(due - waived, roomId, feesIDS.substring(0, feesIDS.length() - 1), customerId);
    }

    @Override
    public void loadData() {
        //当前用户
        UserBean userBean = userModel.getUser();
        // Here the user is checked before the community. Each failure hides the refresh indicator,
        // while the success path does not hide it in this method.
        if (userBean == null) {
            view.showToast("异常操作!");
            view.hideRefresh();
        } else {
            //当前选择的小区
            CommunityBean communityBean = communityModel.getCommunity();
            if (communityBean == null) {
                //当前没有选择小区
                view.showToast("请先选择小区!");
                view.hideRefresh();
            } else {
                BindCommunityBean bindCommunityBean = userBean.getCurrBindCommunityBean();
                if (bindCommunityBean != null) {
                    customerId = bindCommunityBean.getCustId();
                    roomId = bindCommunityBean.getRoomId();

                    // The id chosen here is kept in customerId and later sent by pay.
                    if (BaseUtils.isEmpty(customerId) || customerId.equals("0")) {
                        customerId = bindCommunityBean.getCustHoldId();
                    }
                    view.loadFees(communityBean.getId(), customerId, roomId);

                } else {
                    view.showToast("请先选择房屋!");
                    view.hideRefresh();
                }
            }

        }
    }

    @Override
    public void detach() {
        // Only hides the refresh indicator; the view reference is kept.
        view.hideRefresh();
    }

    @Override
    public void refresh() {
        // Only shows loading; no data is requested here.
        view.showLoading();
    }
}
