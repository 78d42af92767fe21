/*
 * Loads a community's shops, shows a ShopBean list, switches by an int type and retries.
 */
package app.contract;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

/**
 * 商城页面业务逻辑抽象
 */
public interface ShopContract {
    void init();

    void loadCommunityShops();

    void showShops(List<ShopBean> list);

    void onShopTypeSelected(int type);

    void onRetry();
}
