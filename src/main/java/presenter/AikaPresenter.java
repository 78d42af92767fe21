/*
 * Declares the advice/reply screen logic: setup, loading the house list, switching tabs and
 * choosing a house.
 */
package presenter;

import tw.solvetro.android.bean.BindCommunityBean;

/**
 * 建议/回复页面业务逻辑抽象
 */
public interface AikaPresenter {
    void init();

    void loadHouseList();

    void onTabClick(int index);

    void onHouseChosen(BindCommunityBean bindCommunityBean);
}
