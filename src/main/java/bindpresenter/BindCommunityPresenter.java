/*
 * Declares the logic behind the house-binding screen: the view reports taps on the selection
 * sections and the next button, each city, community, building, unit and room choice, filtered
 * rooms, and the results of list loads, including failures and the end of loading.
 */
package bindpresenter;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * 绑定房屋页面业务逻辑抽象
 */
public interface BindCommunityPresenter {
    void init(Intent intent);

    void onSectionClick(int section);

    void onNextClick();

    void onCitySelected(CityBean city);

    void onCommunitySelected(CommunityBean community);

    void onBuildSelected(BindBuildBean build);

    /**
     * A unit is a plain int; BindCommunityPresenterImpl treats 0 as no unit.
     */
    void onUnitSelected(int unit);

    void onRoomSelected(BindRoomBean room);

    void onRoomsFiltered(List<BindRoomBean> rooms);

    void onCitiesLoaded(List<CityBean> list);

    void onCommunitiesLoaded(List<CommunityBean> list);

    void onBuildsLoaded(List<BindBuildBean> list);

    void onRoomsLoaded(List<BindRoomBean> list);

    void onLoadFailed(String msg);

    void onLoadFinished();
}
