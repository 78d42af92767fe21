package app.payment;

import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

/**
 * Display contract for the property fee screen, covering loading, messages, fee options, bill
 * detail and the content, empty or error states.
 */
public interface PropertyFeeView {

    /**
     * 显示数据加载中对话框
     */
    void showLoading();

    /**
     * Takes the same title, tips and button text arguments as showSubmitInfo.
     */
    void showResult(String title, String tips, String btnText);

    /**
     * 显示提交信息到服务器成功
     */
    void showSubmitInfo(String title, String tips, String btnText);

    /**
     * 显示消息内容
     */
    void showMsg(String msg);

    /**
     * 隐藏加载对话框
     */
    void hideLoading();

    /**
     * 显示缴费下拉框数据
     *
     * @param keyValueList keyValueList
     */
    void showKeyValues(List<KeyValueBean> keyValueList);

    /**
     * 显示账单信息
     *
     * @param feesName    费用名称
     * @param startPeriod 开始账期
     * @param endPeriod   结束账期
     * @param periods     账期数量
     * @param amount      账单金额
     */
    void showBillDetail(String feesName, String startPeriod, String endPeriod,
                        String periods, float amount);

    /**
     * Takes an already-built View to place above the content.
     */
    void addHeaderView(View headerView);

    /**
     * 显示数据空
     */
    void showEmpty();

    /**
     * 显示数据出错
     */
    void showError();

    /**
     * 显示数据内容
     */
    void showContent();

    /**
     * 关闭页面
     */
    void exit();

}
