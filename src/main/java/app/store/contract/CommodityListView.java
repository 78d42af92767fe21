/*
 * Declares the callbacks of a shop listing. They cover a category query taking corp, community,
 * sort fields and paging, and replacing or appending ShopBean lists. Most of the rest are setters
 * for the image resources, text colours and visibility of the sort indicators. The remainder
 * handle a sort popup, the list footer, refresh and load-more setup, and messages.
 */
package app.store.contract;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;

public interface CommodityListView  {
    /**
     * Sort criteria are passed as strings, while page and size are passed as ints.
     */
    void getCategoryCommodity(String corpId,String communityId,String type,String distance,String evaluation,String totalSold,String totalAmount,int page,int size);

    void setShopList(List<ShopBean> shops);

    void addShopList(List<ShopBean> shops);

    void setIvStoreLogo(int resId);

    void setIvSalesImage(int resId);

    void setTvSalesTextColor(int color);

    void setTvDistanceTextColor(int color);

    void setIvDistanceImage(int resId);

    void setTvEvalTextColor(int color);

    void setIvEvalImage(int resId);

    void setIvDistanceTrueVisible(int visible);

    void setIvEvalTrueVisible(int visible);

    void setTvCompreTextColor(int color);

    void setIvCompreImage(int resId);

    void showComprePopupWindow();

    void setIvNewShopImage(int resId);

    void setTvNewShopTextColor(int color);


    void setIvNewShopTrueVisible(int visible);

    void setTvAmountTextColor(int color);

    void setIvAmountImage(int resId);

    void initPopView();

    void dismissPopupWindow();
    void initLvShop();

    void initMaterialRefresh();

    void setLoadMoreEnable(boolean enable);


    boolean removeListViewFooter();

    void addListViewFooter();

    void showMsg(String msg);
}
