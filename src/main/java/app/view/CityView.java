/*
 * Declares what a city and community picking screen offers to its caller: list and side-bar setup,
 * Baidu location control through a LocationClientOption, progress and message display, index
 * letters, city and community lists, switching between the two lists, push tags and the move to
 * the main screen.
 */
package app.view;

import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.Set;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.view.CitySortModel;

/**
 * 城市/物业选择页面
 */
public interface CityView {
    void initLvAdapter();

    void initLvCity();

    void initLvCommunity();

    void initBDLocation(LocationClientOption option);

    void stopBDLocation();

    void startBDLocation();

    void setLocation(String location);

    void showMessage(String msg);

    void hideProgress();

    void showProgress(String msg);

    void setIndexText(List<String> letters);

    void setCityList(List<CitySortModel> list);

    void hideCommunity();

    void showCity();

    void initSideBar();

    void getCityList();

    void hideCity();

    void showCommunity();

    void getCommunityList(String cityName);

    void setTitle(String title);

    void showReTryCity();

    void showSwitchCity();

    void setCommunityList(List<CommunityBean> list);

    /**
     * Tags arrive as a Set, so duplicates are already gone and no order is promised.
     */
    void setJPushTags(Set<String> tags);

    void toMainActivity();
}
