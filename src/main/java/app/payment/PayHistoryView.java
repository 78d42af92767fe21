package app.payment;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * Display contract for payment history, covering loading, single items, the full list and the
 * empty or error states.
 */
public interface PayHistoryView {

	void showHistoryLoading();

	void showHistoryMsg(String msg);

	void hideHistoryLoading();

	void showHistoryItem(String shopName, String price, String time, String orderNo, String orderStatus);

	void showHistoryList(List<PayMentHistoryBean> paymentList);

	void showHistoryEmpty();

	void showHistoryError();
}
