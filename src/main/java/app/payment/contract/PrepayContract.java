/*
 * Presenter operations for the prepayment screen, implemented by PrepayPresenter. init leads into
 * loadRoomInfo, showSubjects fills the subject picker and showSubjectViews builds balance rows.
 */
package app.payment.contract;

import android.content.Context;

import java.util.List;

import tw.solvetro.android.bean.KeyValueBean;

/**
 * 物业预存款页面抽象
 */
public interface PrepayContract {
    void init();
    void loadRoomInfo();
    /**
     * Checks that the chosen subject and the amount text are valid before the view starts a
     * prepayment.
     */
    void submitPayment(Object subject, String amount);

    /**
     * 展示预存款项列表
     *
     * @param subjects 预存款项列表
     */
    void showSubjects(List<KeyValueBean> subjects);

    /**
     * 逐条展示预存款项视图
     */
    void showSubjectViews(Context context, List<KeyValueBean> subjects);

    /**
     * 显示正在加载页面
     */
    void showLoading();

    /**
     * 隐藏正在加载页面
     */
    void hideLoading();

    void finishPage();
}
