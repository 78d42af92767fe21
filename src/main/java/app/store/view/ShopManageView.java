package app.store.view;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface ShopManageView {
    /**
     * 加载中按钮不可点点击
     */
    void showLoading();

    /**
     * 设置Tab选择状态
     *
     * @param position 需要设置选中状态的tab位置
     * @param selected 是否选中
     */
    void setTabSelected(int position, boolean selected);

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

    void setRefreshEnabled(boolean enable);

    /**
     * 接触加载中状态，按钮恢复点击
     */
    void hideLoading();

    void setAllChecked(boolean isChecked);


    /**
     * 展示空视图
     */
    void showEmptyListView();

    /**
     * 加载更多结束
     */
    void onLoadMoreFinished();
}
