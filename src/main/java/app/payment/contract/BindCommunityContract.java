/*
 * Presenter operations for a house-binding screen: setup, the house list, step changes and a
 * chosen house.
 */
package app.payment.contract;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * 绑定页面业务逻辑抽象
 */
public interface BindCommunityContract {
    void init();

    void loadHouseList();

    void setStep(int step);

    void onHouseSelected(BindCommunityBean bindCommunityBean);
}
