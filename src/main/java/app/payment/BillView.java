/*
 * Display contract for a bill screen with four tabs (month bill, payment history, current fees,
 * current advance), each with background and text color setters, plus page switching, a
 * data-changed broadcast and choosing the current house.
 */
package app.payment;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;

public interface BillView {

    void initViewPage();

    void setTvMonthBillBackground(int color);

    void setTvMonthBillTextColor(int color);

    void setTvPayMentHistoryBackground(int color);

    void setTvPayMentHistoryTextColor(int color);

    void setTvCurrentFeesBackground(int color);

    void setTvCurrentFeesTextColor(int color);

    void setTvCurrentAdvanceBackground(int color);

    void setTvCurrentAdvanceTextColor(int color);

    void sendNotifyDataBroadcast();

    void switchView(int position);

    void setCurrHouseName(String name);

    void showHouseList(List<BindCommunityBean> houseList);

}
