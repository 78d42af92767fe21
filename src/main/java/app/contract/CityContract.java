/*
 * Declares the steps of picking a city and then a community. These cover starting, stopping and
 * receiving location, loading and reloading both lists, a picker for each, the chosen
 * CommunityBean, and opening the main screen.
 */
package app.contract;

import java.util.List;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * 城市/物业选择页面业务逻辑抽象
 */
public interface CityContract {
    void initView();

    void stopLocation();

    void onLocationChanged(String location);

    void showError(String string);

    void hideLoading();

    void buildCityList(List<CityBean> list);

    void startLocation();

    void showCityPicker();

    void reloadCities();

    void showCommunityPicker(String cityName);

    void reloadCommunities(String cityName);

    void onTitleChanged(String text);

    void onCommunitiesLoaded(List<CommunityBean> data);

    void onCommunitySelected(CommunityBean bean);

    void openMain();
}
