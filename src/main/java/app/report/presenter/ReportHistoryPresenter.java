/*
 * Declares paged report history: a first load, loadMore for the next page, a callback with each
 * list, row selection, house choice and a tab switch by index.
 */
package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

/**
 * 报事记录页面业务逻辑抽象
 */
public interface ReportHistoryPresenter {
    void init();

    void loadHistory();

    void loadMore();

    void onHistoryLoaded(List<ReportHistoryBean> list);

    void onHistorySelected(ReportHistoryBean report);

    void loadHouseList();

    void onHouseSelected(BindCommunityBean houseBean);

    void onTabSelected(int tabIndex);
}
