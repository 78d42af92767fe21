package app.payment.view;

import java.util.List;

import tw.solvetro.android.bean.MonthBillBean;

/**
 * 个人账单页面抽象
 */
public interface MonthBillView {
    void showLoading();

    void hideLoading();

    void showToast(String toastString);

    /**
     * Gets View.GONE when no bills were found and View.VISIBLE when some were.
     */
    void setListVisibility(int visibility);

    /**
     * Receives an empty list, never null, when nothing was found.
     */
    void showBills(List<MonthBillBean> billBeanList);

    /**
     * 错误提示
     *
     * @param errorMsg
     */
    void showError(String errorMsg);

    /**
     * 查询账单
     *
     * @param customsId 缴费人ID
     * @param communityId 小区ID
     * @param houseId 房间ID
     * @param start 开始时间
     * @param end 结束时间
     */
    void queryBills(String customsId, String communityId, String houseId, String start, String end);
}
