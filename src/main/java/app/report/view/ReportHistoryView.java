/*
 * Declares the report history screen: a house chooser and two tabs styled by background and colour
 * setters. It also covers a refreshable list that can be replaced, extended or opened to a detail
 * page, with load-more switched on or off.
 */
package app.report.view;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

/**
 * 报事记录页面
 */
public interface ReportHistoryView {
    void setCurrHouseName(String name);

    void showHouseList(List<BindCommunityBean> houseList);

    void initListView();

    void initMaterialRefresh();

    void beginRefresh();

    void setTvPublicBackground(int res);

    void setTvPublicTextColor(int color);

    void setTvIndoorBackground(int res);

    void setTvIndoorTextColor(int color);

    void showMsg(String msg);

    /**
     * Same arguments in the same order as ApiClient.getPublicReportHistory, custId included.
     */
    void getPublicReportHistoryInfo(String communityId, String custId, String mobile, int page, int rows);

    /**
     * Same arguments in the same order as ApiClient.getIndoorReportHistory.
     */
    void getIndoorReportHistoryInfo(String communityId, String custId, int page, int rows);

    void enableLoadMore(boolean enable);

    void addReportHistoryList(List<ReportHistoryBean> data);

    /**
     * Same shape as ReportHistoryAdapter.setList, as the add variant above mirrors addList.
     */
    void setReportHistoryList(List<ReportHistoryBean> data);

    void toReportHistoryDetail(ReportHistoryBean data);
}
