package app.payment;

import android.view.View;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

/**
 * Display contract for the prepayment screen, covering loading, messages, the room's prepaid
 * balances and subjects, starting a prepayment and the content, empty or error states.
 */
public interface PropertyFeeView {

    /**
     * 显示数据加载中对话框
     */
    void showLoading();

    /**
     * 查询房屋各预存款项的余额
     */
    void loadPrepayBalances(String custId, String communityId, String roomId);

    /**
     * 查询房屋可预存的款项
     */
    void loadPrepaySubjects(String communityId, String custId, String roomId);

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
     * 预存款支付
     *
     * @param customerId 缴费人ID
     * @param roomId     房间ID
     * @param costId     预存款项ID
     * @param subject    预存款项名称
     * @param amount     预存金额
     */
    void startPrepayment(String customerId, String roomId, String costId,
                        String subject, float amount);

    /**
     * Takes an already-built row showing one subject's balance.
     */
    void addSubjectView(View subjectView);

    /**
     * 清空预存款项余额
     */
    void clearSubjectViews();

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
