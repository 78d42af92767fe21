/*
 * Presenter operations for payment history, implemented by PaymentHistoryPresenter and driven by
 * PaymentHistoryFragment.
 */
package app.payment.contract;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * 支付历史记录
 */
public interface PaymentHistoryContract {
    void init();

    void query(String startDate, String endDate);

    void showHistory(List<PayMentHistoryBean> data);

    void stopRefresh();
}
