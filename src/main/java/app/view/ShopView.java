/*
 * Declares the shop screen's operations: setup, two requests keyed by a corporation id and a
 * community id, three lists that each have their own visibility setter, opening a list by type,
 * and reloading.
 */
package app.view;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * 商城页面
 */
public interface ShopView {
    void initView();

    void initListener();

    void requestShopList(int corpId, String communityId);

    void requestShopData(int corpId, String communityId);

    void setFirstListVisible(int visible);

    void setFirstList(List<ShopBean> list);

    void setSecondListVisible(int visible);

    void setSecondList(List<ShopBean> list);

    void setThirdListVisible(int visible);

    void setThirdList(List<ShopBean> list);

    void openShopList(int type);

    void reload();
}
