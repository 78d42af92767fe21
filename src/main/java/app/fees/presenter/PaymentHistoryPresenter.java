/*
 * Checks the current community, user and bound house, turns two picker date strings into a time
 * range and asks the view to fetch payment history. The parsed result is then routed back to the
 * view. Each early exit in query calls finishRefresh so the pull-to-refresh indicator does not
 * stay on. The success path ends in view.requestHistory, and in the fragment the request's finish
 * callback calls stopRefresh.
 */
package app.fees.presenter;

import java.util.List;

import app.payment.PayHistoryView;
import app.payment.contract.PaymentHistoryContract;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PayMentHistoryBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

/**
 * 支付历史记录业务逻辑
 */
public class PaymentHistoryPresenter implements PaymentHistoryContract {
    private CommunityModel communityModel;
    private UserModel userModel;
    private PayHistoryView view;

    /**
     * Overwritten one by one on each query, so a parse that fails partway leaves them partly
     * updated. They are read only after all six parse.
     */
    private int beginYear;
    private int beginMonth;
    private int beginDay;

    private int endYear;
    private int endMonth;
    private int endDay;


    public PaymentHistoryPresenter(PayHistoryView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void init() {
        view.initDateViews();
        view.initListView();
        view.initRefreshLayout();
    }

    /**
     * 查询支付历史记录
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    @Override
    public void query(String startDate, String endDate) {
        //当前选择的小区
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            //当前没有选择小区
            view.showHistoryMsg("请先选择小区!");
            view.finishRefresh();
        } else {
            //当前用户
            UserBean userBean = userModel.getUser();
            if (userBean == null) {
                view.showHistoryMsg("异常操作!");
                view.finishRefresh();
            } else {

                BindCommunityBean bindCommunityBean = userBean.getCurrBindCommunityBean();

                if (bindCommunityBean == null) {
                    //当前没有选择房屋
                    view.showHistoryMsg("请先选择房屋!");
                    view.finishRefresh();
                } else {
                    String customsId = bindCommunityBean.getCustId();
                    // An empty or "0" custId falls back to the hold id.
                    if (BaseUtils.isEmpty(customsId) || customsId.equals("0")){
                        customsId = bindCommunityBean.getCustHoldId();

                    }
                    String houseId = bindCommunityBean.getRoomId();
                    // The strings are cut at 年, 月 and 日 to match the yyyy年M月dd日 text the fragment
                    // writes. The empty check stops a date that begins with 年.
                    String startYear = startDate.substring(0, startDate.indexOf("年"));
                    if (BaseUtils.isEmpty(startYear)) {
                        view.showHistoryMsg("数据异常!");
                        view.finishRefresh();
                        return;
                    }
                    String startMonth = startDate.substring((startDate.indexOf("年") + 1), startDate.indexOf("月"));
                    // The day is the text between 月 and 日.
                    String startDayOfMonth = startDate.substring((startDate.indexOf("月") + 1), startDate.indexOf("日"));

                    String endYear = endDate.substring(0, endDate.indexOf("年"));
                    if (BaseUtils.isEmpty(startYear)) {
                        view.showHistoryMsg("数据异常!");
                        view.finishRefresh();
                        return;
                    }
                    String endMonth = endDate.substring((endDate.indexOf("年") + 1), endDate.indexOf("月"));
                    String endDayOfMonth = endDate.substring((endDate.indexOf("月") + 1), endDate.indexOf("日"));

                    // A part that is not a number lands in the catch, which shows an error and
                    // ends the refresh.
                    try {
                        this.beginYear = Integer.parseInt(startYear);
                        this.beginMonth = Integer.parseInt(startMonth);
                        this.beginDay = Integer.parseInt(startDayOfMonth);
                        this.endYear = Integer.parseInt(endYear);
                        this.endMonth = Integer.parseInt(endMonth);
                        this.endDay = Integer.parseInt(endDayOfMonth);
                    } catch (Exception e) {
                        view.showHistoryMsg("数据异常!");
                        view.finishRefresh();
                        return;
                    }
                    // Parsing to int drops leading zeros, so a day of "05" is sent as 5 in "...-5
                    // 00:00:00". The range runs from midnight on the start day to 23:59:59 on the
                    // end day.
                    view.requestHistory(customsId, communityBean.getId(), houseId, beginYear + "-" + beginMonth + "-" + beginDay + " 00:00:00", this.endYear + "-" + this.endMonth + "-" + endDay + " 23:59:59");
                }
            }
        }
    }

    @Override
    public void showHistory(List<PayMentHistoryBean> data) {
        // A null list shows a message and leaves the current list untouched. An empty list is
        // passed on as it is.
        if (data == null) {
            view.showHistoryMsg("暂无内容");
        } else {
            view.showHistoryList(data);
        }
    }

    @Override
    public void stopRefresh() {
        view.finishRefresh();
    }

}
