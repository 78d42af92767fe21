package app.report.presenter;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;

/**
 * 报事记录页面业务逻辑抽象
 */
public interface ReportHistoryPresenter {
    void loadHistory();

    void loadMore();

    void refreshHistory();

    void onHistoryLoaded(List<ReportHistoryBean> list);

    void onHistorySelected(ReportHistoryBean report);

    void stopRefresh();

    void onHouseSelected(BindCommunityBean houseBean);

    void onTabSelected(int tabIndex);
}
