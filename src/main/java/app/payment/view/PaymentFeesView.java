/*
 * Screen operations that PaymentFeesPresenter drives: visibility, loading and refresh indicators,
 * totals, the select-all state, loading fees and the final payment call. showTotal receives the
 * selected due sum and the waived sum separately. startPayment receives their difference as a
 * float, with the fee ids joined by commas.
 */
package app.payment.view;

import java.util.List;

import tw.solvetro.android.bean.PayMentFeesBean;

/**
 * 在线缴费页面抽象
 */
public interface PaymentFeesView {
    void showLoading();

    void hideLoading();

    void showEmptyState();

    void setLayoutVisibility(int visibility);

    void showTotal(double all, double off);

    void setSelectAll(boolean selectAll);

    void loadFees(String communityId, String custId, String roomId);

    void showToast(String toastString);

    void initViews();

    void showFees(List<PayMentFeesBean> payMentFeesBeanList);

    void hideRefresh();

    /**
     * 真正的支付操作
     *
     * @param amount     缴纳总金额
     * @param roomId     当前房间ID
     * @param feesIds    费项ID（逗号分隔）
     * @param customerId 缴费人ID
     */
    void startPayment(float amount, String roomId, String feesIds, String customerId);
}
