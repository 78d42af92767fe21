package app.payment;

import java.util.List;

import tw.solvetro.android.bean.PayMentHistoryBean;

/**
 * Display contract for payment history: setting up the date fields, list and refresh layout,
 * requesting a date range, and showing the result or a message.
 */
public interface PayHistoryView {

	void initDateViews();

	void showHistoryMsg(String msg);

	void initListView();

	void requestHistory(String custId, String communityId, String roomId, String startTime, String endTime);

	void showHistoryList(List<PayMentHistoryBean> paymentList);

	void initRefreshLayout();

	void finishRefresh();
}
