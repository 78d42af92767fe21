/*
 * Presenter operations for the monthly bill screen, implemented by MonthBillPresenter: setup,
 * month query and results.
 */
package app.payment.contract;

import java.util.List;

import tw.solvetro.android.bean.MonthBillBean;

/**
 * 个人账单业务逻辑抽象
 */
public interface MonthBillContract {
    void init();

    void query(String currMonth);

    void showBills(List<MonthBillBean> billBeanList);
}
