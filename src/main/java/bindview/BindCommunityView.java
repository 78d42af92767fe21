/*
 * Declares the house-binding screen as BindCommunityPresenterImpl drives it: label setters for the
 * five levels, pickers that show loaded lists, a fetch request for each level, clear calls that
 * reset a level, and the move to the next step with a Bundle.
 */
package bindview;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * 绑定房屋页面
 */
public interface BindCommunityView {
    void hideProgress();

    void showMsg(String msg);

    void getCity();

    void showCityList(List<CityBean> cityList);

    void showCommunityList(List<CommunityBean> communityList);

    void showBuildList(List<BindBuildBean> buildBeanList);

    /**
     * Units come as a sorted set of positive numbers, built in onRoomsLoaded.
     */
    void showUnitList(Set<Integer> unitList);

    void showRoomList(List<BindRoomBean> roomList);

    void setTvRoomText(String text);

    void setTvUnitText(String text);

    /**
     * Receives every room of the building and the unit number; choosing that unit's rooms is left
     * to the view.
     */
    void getRoom(List<BindRoomBean> allRoom, int unitNum);

    void setTvCityText(String text);

    void setTvCommunityText(String text);

    void setTvBuildText(String text);

    void clearCommunity();

    void clearBuild();

    void clearUnit();

    void clearRoom();

    /**
     * The Bundle holds CommID, BuildSNum and RmSN.
     */
    void toNext(Bundle bundle);

    void getCommunity(CityBean city);

    void getBuild(CommunityBean community);

    void getUnit(CommunityBean community, BindBuildBean build);
}
