/*
 * Controls the main screen's bottom tab bar and its view pager. initPage wires up the pager and
 * click handlers and starts an update check. onTabSelected restyles the tabs and moves the pager
 * for the one that was tapped.
 */
package app.presenter;

import app.contract.MainContract;
import app.view.MainView;

import tw.solvetro.android.bean.UpdatePatchInfo;

import yh.cust.android.R;

public class MainPresenter implements MainContract {

    private MainView view;
    private UpdatePatchInfo updateInfo;
    public MainPresenter(MainView view) {
        this.view = view;
    }

    @Override
    public void initPage() {
        view.initViewPage();//初始化viewpage
        view.initOnClick();//初始化onClick
        view.checkUpdate();//检查更新
    }

    /**
     * Each handled tab sets all four icons and text colours, so only the chosen tab shows the
     * pressed image and selected colour, whatever was selected before. Tab ids map to pager pages
     * 0, 1 and 3. The shop tab only shows a coming-soon message and leaves page 2 and the current
     * styling untouched. Ids not listed fall through with no effect.
     */
    @Override
    public void onTabSelected(int id) {
        switch (id){
            case R.id.ll_index:
                view.setIvIndexImageResource(R.mipmap.home_index_press);
                view.setTvIndexTextColor(R.color.main_selected_color);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(0);
                break;
            case R.id.ll_lease:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_press);
                view.setTvLeaseTextColor(R.color.main_selected_color);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_nomal);
                view.setTvMyTextColor(R.color.black);
                view.setCurrentItem(1);
                break;
            case R.id.ll_shop:
                // Reads "The mall feature is coming soon, stay tuned"; no tab or pager state
                // changes.
                view.showMsg("商城功能即将上线，敬请期待");
                break;
            case R.id.ll_my:
                view.setIvIndexImageResource(R.mipmap.home_index_nomal);
                view.setTvIndexTextColor(R.color.black);
                view.setIvLeaseImageResource(R.mipmap.home_lease_nomal);
                view.setTvLeaseTextColor(R.color.black);
                view.setIvShopImageResource(R.mipmap.home_shop_nomal);
                view.setTvShopTextColor(R.color.black);
                view.setIvMyImageResource(R.mipmap.home_my_press);
                view.setTvMyTextColor(R.color.main_selected_color);
                view.setCurrentItem(3);
                break;
        }
    }


}
