package app.store.view;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface ShopManageView {
    /**
     * 按当前排序加载第一页店铺
     */
    void loadShops();

    /**
     * 设置Tab选择状态
     *
     * @param position 需要设置选中状态的tab位置
     * @param reload   是否重新加载
     */
    void setTabSelected(int position, boolean reload);

    /**
     * 从intent中解析数据
     *
     * @param intent Intent
     */
    void handleIntent(Intent intent);

    /**
     * 添加一批店铺
     *
     * @param shops 店铺数据源
     */
    void addShops(List<ShopBean> shops);


    /**
     * 添加一个新的店铺
     *
     * @param bean Shop
     */
    void addShop(ShopBean bean);

    void sortBySales(boolean isSelected);

    /**
     * 加载下一页店铺
     */
    void loadMoreShops();

    void sortByAmount(boolean isSelected);


    /**
     * 展示综合排序弹窗
     */
    void showComprePopup();

    /**
     * 综合排序弹窗关闭
     */
    void onComprePopupDismissed();
}
