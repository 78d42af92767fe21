/*
 * Presents the shops of the saved community in three typed sections. loadCommunityShops reads the
 * stored community and asks the view to request both the shop list and the shop data for it. The
 * view later passes the list to showShops, which splits it by type and shows or hides each
 * section. onShopTypeSelected and onRetry forward straight to the view.
 */
package app.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.contract.ShopContract;
import app.view.ShopView;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;

public class ShopPresenter implements ShopContract {
    
    private ShopView view;
    private CommunityModel communityModel;

    /**
     * Plain int codes 1, 2 and 3 for the three shop tabs.
     */
    public static class ShopType {
        public static final int FIRST_TAB = 1;
        public static final int SECOND_TAB = 2;
        public static final int THIRD_TAB = 3;
    }

    public ShopPresenter(ShopView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
    }

    @Override
    public void init() {
        view.initView();
        view.initListener();
    }

    @Override
    public void loadCommunityShops() {
        // With no community saved nothing is requested, so the sections keep whatever they already
        // showed.
        CommunityBean bean = communityModel.getCommunity();
        if (bean != null) {
            view.requestShopList(bean.getCorpID(), bean.getId());
            view.requestShopData(bean.getCorpID(), bean.getId());
        }
    }

    @Override
    public void showShops(List<ShopBean> list) {
        //集合处理
        if (list == null) {
            list = new ArrayList<>();
        }
        List<ShopBean> list1 = new ArrayList<>();
        List<ShopBean> list2 = new ArrayList<>();
        List<ShopBean> list3 = new ArrayList<>();
        for (ShopBean shop : list) {
            // Type names "101", "102" and "103" go to the first, second and third lists, and any
            // other shop is dropped. Example: types 101, 103, 103 give one shop in the first list,
            // none in the second (hidden) and two in the third.
            switch (shop.getTypename()) {
                case "101":
                    list1.add(shop);
                    break;
                case "102":
                    list2.add(shop);
                    break;
                case "103":
                    list3.add(shop);
                    break;
                default:
                    break;
            }
        }
        //第一个列表
        if (list1.size() > 0) {
            view.setFirstListVisible(View.VISIBLE);
            view.setFirstList(list1);
        } else {
            view.setFirstListVisible(View.GONE);
        }
        if (list2.size() > 0) {
            view.setSecondListVisible(View.VISIBLE);
            view.setSecondList(list2);
        } else {
            view.setSecondListVisible(View.GONE);
        }
        if (list3.size() > 0) {
            view.setThirdListVisible(View.VISIBLE);
            view.setThirdList(list3);
        } else {
            view.setThirdListVisible(View.GONE);
        }
    }

    @Override
    public void onShopTypeSelected(int type) {
        //打开该类商铺列表
        view.openShopList(type);
    }

    @Override
    public void onRetry() {
        view.reload();
    }



}
