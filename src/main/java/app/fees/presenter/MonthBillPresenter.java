/*
 * Turns a month chosen as text into a bill query, then sums the bills that come back for the
 * monthly bill screen. query checks the current community, user and bound house in that order,
 * picks a customer id, splits the month text and asks the view to fetch bills. showBills receives
 * the result later. The year and month parsed by query are kept in fields and reused in the
 * showBills summary, so showBills should follow a successful query.
 */
package app.fees.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.payment.view.MonthBillView;
import app.payment.contract.MonthBillContract;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.MonthBillBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;
import tw.solvetro.android.utils.DateUtils;

/**
 * 月账单业务逻辑实现
 */
public class MonthBillPresenter implements MonthBillContract {
    private CommunityModel communityModel;
    private UserModel userModel;
    private MonthBillView view;

    /**
     * Set only when query parses both numbers. They stay 0 until then, and showBills prints them
     * in its summary.
     */
    private int year;
    private int month;


    public MonthBillPresenter(MonthBillView view) {
        this.view = view;
        userModel = new UserModelImpl();
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        // Loading is shown and then hidden at once, and no query starts here.
        view.showLoading();
        view.hideLoading();
    }

    @Override
    public void query(String currMonth) {
        //当前选择的小区
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            //当前没有选择小区
            view.showError("请先选择小区!");
        } else {
            //当前用户
            UserBean userBean = userModel.getUser();
            if (userBean == null) {
                view.showError("异常操作!");
            } else {

                BindCommunityBean bindCommunityBean = userBean.getCurrBindCommunityBean();

                if (bindCommunityBean == null) {
                    //当前没有选择房屋
                    view.showError("请先选择房屋!");
                } else {
                    String customsId = bindCommunityBean.getCustId();
                    // An empty or "0" custId is replaced by the hold id, the same rule
                    // PaymentFeesPresenter and PaymentHistoryPresenter apply.
                    if (BaseUtils.isEmpty(customsId) || customsId.equals("0")) {
                        customsId = bindCommunityBean.getCustHoldId();

                    }
                    String houseId = bindCommunityBean.getRoomId();
                    // The year is the text before 年; if 年 sits at index 4, characters 0 to 3 are
                    // taken. If 年 comes first the year is empty, so an error is shown and the
                    // method stops.
                    String year = currMonth.substring(0, currMonth.indexOf("年"));
                    if (BaseUtils.isEmpty(year)) {
                        view.showError("数据异常!");
                        return;
                    }
                    // The month is the text between 年 and 月. A year or month that is not a number
                    // fails parseInt and ends in the catch with an error message.
                    String month = currMonth.substring((currMonth.indexOf("年") + 1), currMonth.indexOf("月"));
                    try {
                        this.year = Integer.parseInt(year);
                        this.month = Integer.parseInt(month);
                        // The start and end passed to queryBills come from DateUtils.getDate for
                        // the same year and month, with 5 and 6 as the third arguments.
                        view.queryBills(customsId, communityBean.getId(), houseId, DateUtils.getDate(this.year, this.month, 5), DateUtils.getDate(this.year, this.month, 6));
                    } catch (Exception e) {
                        view.showError("数据异常!");
                    }
                }
            }
        }
    }

    @Override
    public void showBills(List<MonthBillBean> billBeanList) {
        // A null result is treated as an empty list, so the view always receives a non-null list
        // in showBills.
        if (billBeanList == null) {
            billBeanList = new ArrayList<>();
        }
        if (billBeanList.size() == 0) {
            // With no bills setListVisibility gets GONE, and with bills it gets VISIBLE.
            view.setListVisibility(View.GONE);
            view.showError("没有查询到相关的账单!");
        } else {
            float total = 0;
            int unparsed = 0;
            for (MonthBillBean monthBillBean : billBeanList) {
                try {
                    // Unparseable due amounts are counted and left out of the sum, which flags the
                    // total as approximate. "10.5", "x" and "4" give total=14.5 and unparsed=1.
                    total += Float.parseFloat(monthBillBean.getDueAmount());
                } catch (Exception ee) {
                    unparsed++;
                }
            }
            if (unparsed > 0) {
                view.showError("总金额仅作参考");
            }
            view.setListVisibility(View.VISIBLE);
            // Joins the year and month kept by query with the float total, so a total of 14.5
            // prints as 14.5元.
            view.showToast(year + "年" + month + "月" + "（" + total + "元）");

        }
        // The list reaches the view in both branches, whether it is empty or not.
        view.showBills(billBeanList);
    }
}
