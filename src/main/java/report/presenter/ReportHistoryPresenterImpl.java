/*
 * Loads a paged list of the user's report history for either public-area or indoor reports and
 * reacts to house and tab changes. The state kept across calls is pageIndex, the fixed page size
 * of 10, isLoadingMore and reportType. loadHistory resets to page 1 unless loadMore set the flag,
 * and onHistoryLoaded either replaces or appends the list and clears the flag. The view makes the
 * requests, and onHistoryLoaded takes the returned rows.
 */
package report.presenter;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ReportHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;
import app.report.presenter.ReportHistoryPresenter;
import app.report.view.ReportHistoryView;

public class ReportHistoryPresenterImpl implements ReportHistoryPresenter {
    /**
     * Tab index values used by onTabSelected; reportType holds the selected one and starts as
     * INDOOR_TYPE.
     */
    public static final int PUBLIC_TYPE = 1;
    public static final int INDOOR_TYPE = 2;

    private int pageIndex;
    private int pageSize = 10;
    /**
     * Set by loadMore and cleared by onHistoryLoaded; it decides both whether loadHistory keeps
     * the page number and whether results are appended.
     */
    boolean isLoadingMore = false;
    private int reportType;

    private ReportHistoryView view;

    private UserModel userModel;
    private CommunityModel communityModel;

    public ReportHistoryPresenterImpl(ReportHistoryView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
        reportType = INDOOR_TYPE;
        pageIndex = 1;
    }

    @Override
    public void init() {
        // Picks a default house: the user's first bound entry for the current community, or else a
        // cleared selection and the fallback label.
        UserBean userBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        if (userBean == null || communityBean == null) {
            if (userBean != null) {
                userBean.setCurrBindCommunityBean(null);
            }
            view.setCurrHouseName("请选择");
        } else {
            List<BindCommunityBean> list = userBean.getBindCommunity(communityBean);
            if (list == null || list.size() <= 0) {
                userBean.setCurrBindCommunityBean(null);
                view.setCurrHouseName("请选择");
            } else {
                BindCommunityBean bind = list.get(0);
                if (bind == null) {
                    userBean.setCurrBindCommunityBean(null);
                    view.setCurrHouseName("请选择");
                } else {
                    userBean.setCurrBindCommunityBean(bind);
                    view.setCurrHouseName(bind.getCommName()+bind.getRoomSign());
                }
            }
        }

        // Sets up the list and refresh views and then starts a refresh.
        view.initListView();
        view.initMaterialRefresh();
        view.beginRefresh();
    }

    @Override
    public void loadHistory() {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showMsg("数据异常!");
        } else {
            UserBean userBean = userModel.getUser();
            if (userBean == null) {
                view.showMsg("异常操作!");
            } else {
                BindCommunityBean bindCommunityBean  = userBean.getCurrBindCommunityBean();
                if (bindCommunityBean == null) {
                    view.showMsg("请先选择房屋!");
                } else {
                    // Falls back to the hold id when custId is empty or "0".
                    String custId = bindCommunityBean.getCustId();
                    if (BaseUtils.isEmpty(custId) || custId.equals("0")) {
                        custId = bindCommunityBean.getCustHoldId();
                    }
                    String mobile = userBean.getMobile();

                    // a fresh load starts again from the first page
                    if (!isLoadingMore) {
                        pageIndex = 1;
                    }


                    // Any reportType other than PUBLIC_TYPE, including an unknown tab index, takes
                    // the indoor request; only the public request sends the mobile number.
                    if (reportType == PUBLIC_TYPE) {
                        view.getPublicReportHistoryInfo(
                            communityBean.getId(),
                                custId,
                                mobile,
                                pageIndex,
                                pageSize
                        );
                    } else {
                        view.getIndoorReportHistoryInfo(
                                communityBean.getId(),
                                custId,
                                pageIndex,
                                pageSize
                        );
                    }

                }
            }
        }
    }

    @Override
    public void loadMore() {
        // This moves to the next page. For example, after page 1 it requests page 2 with
        // isLoadingMore set, so loadHistory keeps 2 instead of resetting to 1.
        pageIndex++;
        isLoadingMore = true;
        loadHistory();
    }

    @Override
    public void onHistoryLoaded(List<ReportHistoryBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // An empty page during load-more marks the end, so load-more is turned off; an empty fresh
        // load only shows a no-data message.
        if (list.size() == 0) {
            if (isLoadingMore) {
                view.enableLoadMore(false);
                view.showMsg("没有更多数据了!");
            } else {
                view.showMsg("暂无数据!");
            }
        }

        // For example, if loadMore asks for page 3 and gets 4 rows, they are appended and the flag
        // cleared; a fresh load replaces the list and turns load-more back on.
        if (isLoadingMore) {
            view.addReportHistoryList(list);
            isLoadingMore = false;
        } else {
            view.setReportHistoryList(list);
            view.enableLoadMore(true);
        }
    }

    @Override
    public void onHistorySelected(ReportHistoryBean report) {
        if (report == null) {
            view.showMsg("数据异常!");
        } else {
            view.toReportHistoryDetail(report);
        }
    }

    @Override
    public void loadHouseList() {
        UserBean userBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        if (userBean != null) {
            List<BindCommunityBean> list = userBean.getBindCommunity(communityBean);
            if (list != null && list.size() > 0) {
                view.showHouseList(list);
            }
        }
    }

    @Override
    public void onHouseSelected(BindCommunityBean houseBean) {
        if (houseBean != null) {
            view.setCurrHouseName(houseBean.getCommName()+houseBean.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            userBean.setCurrBindCommunityBean(houseBean);
        }

        // Reloads at once for the new house; with the flag clear this starts from page 1.
        loadHistory();
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // The raw index is stored even when it matches neither tab. In that case the styles stay
        // unchanged and loadHistory treats it as indoor.
        reportType = tabIndex;
        switch (tabIndex) {
            case PUBLIC_TYPE:
                view.setTvPublicBackground(R.drawable.btn_aika_right_select);
                view.setTvPublicTextColor(R.color.white);
                view.setTvIndoorBackground(R.drawable.btn_aika_left_unselect);
                view.setTvIndoorTextColor(R.color.styleBg);
                break;
            case INDOOR_TYPE:
                view.setTvPublicBackground(R.drawable.btn_aika_right_unselect);
                view.setTvPublicTextColor(R.color.styleBg);
                view.setTvIndoorBackground(R.drawable.btn_aika_left_select);
                view.setTvIndoorTextColor(R.color.white);
                break;
            default:break;
        }
        // Refreshes for the new tab whether or not the index matched a known tab.
        view.beginRefresh();
    }
}
