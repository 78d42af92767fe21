/*
 * Presenter operations for the online fees screen, implemented by PaymentFeesPresenter. setFees
 * recomputes totals from the selection and pay submits the selected items.
 */
package app.payment.contract;

import java.util.List;

import tw.solvetro.android.bean.PayMentFeesBean;

/**
 * 业务逻辑抽象
 */
public interface PaymentFeesContract {
    void init();

    void loadData();

    void detach();

    /**
     * 显示缴费项目列表
     *
     * @param list
     */
    void showFeesList(List<PayMentFeesBean> list);

    void setFees(List<PayMentFeesBean> feesBeanList);

    void pay();

    /**
     * 刷新数据
     */
    void refresh();
}
