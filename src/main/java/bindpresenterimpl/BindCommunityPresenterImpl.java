/*
 * Keeps the house-binding choices as a chain of city, community, building, unit and room, and
 * drives BindCommunityView from them. A section tap asks the view to fetch a level only once the
 * level above it is chosen. Loaded lists come back through the on…Loaded methods and go on to the
 * view's pickers. Choosing a level sets its label and calls the view's clear method for the next
 * level down. The next button packs the community id, building number and room number into a
 * Bundle for the verification step.
 */
package bindpresenterimpl;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import bindpresenter.BindCommunityPresenter;
import bindview.BindCommunityView;

import tw.solvetro.android.bean.BindBuildBean;
import tw.solvetro.android.bean.BindRoomBean;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;

/**
 * <p>desc:绑定房屋</p>
 * Each choice resets the ones below it through the view's un-choose calls, which come back here
 * with null (or unit 0).
 */
public class BindCommunityPresenterImpl implements BindCommunityPresenter {

    private BindCommunityView view;

    /**
     * The current choices; null means not chosen, and onSectionClick and onNextClick both test for
     * that.
     */
    private CityBean city;
    private CommunityBean community;
    private BindBuildBean build;
    /**
     * 0 = no unit chosen.
     */
    private int unit;
    private BindRoomBean room;
    /**
     * All rooms of the chosen building; units and rooms are picked from these.
     */
    private List<BindRoomBean> allRooms;

    public BindCommunityPresenterImpl(BindCommunityView view) {
        this.view = view;
    }

    @Override
    public void init(Intent intent) {
        // Starting with no city sets the label to 请选择 and calls clearCommunity, which starts the
        // reset of every lower level; the intent is not read.
        onCitySelected(null);
    }

    @Override
    public void onSectionClick(int section) {
        // Sections 1 to 5 are city, community, building, unit and room; any other number does
        // nothing. Every section after the first checks the level it depends on and shows a hint
        // instead of fetching.
        switch (section) {
            case 1:
                view.getCity();
                break;
            case 2:
                if (city == null) {
                    view.showMsg("请先选择城市!");
                } else {
                    view.getCommunity(city);
                }
                break;
            case 3:
                if (community == null) {
                    view.showMsg("请先选择小区!");
                } else {
                    view.getBuild(community);
                }
                break;
            case 4:
                if (build == null) {
                    view.showMsg("请先选择楼栋!");
                } else {
                    view.getUnit(community, build);
                }
                break;
            case 5:
                // allRooms must be loaded too, because rooms are picked from it rather than
                // fetched; it is null after a building change until onRoomsLoaded runs.
                if (unit == 0 || allRooms == null) {
                    view.showMsg("请先选择单元!");
                } else {
                    view.getRoom(allRooms, unit);
                }
                break;
        }
    }

    @Override
    public void onNextClick() {
        // Levels are checked from the top, so the hint names the highest missing choice: with a
        // city and a community but no building it shows 请先选择楼栋!.
        if (city == null) {
            view.showMsg("请先选择城市!");
        } else if (community == null) {
            view.showMsg("请先选择小区!");
        } else if (build == null) {
            view.showMsg("请先选择楼栋!");
        } else if (unit == 0) {
            view.showMsg("请先选择单元!");
        } else if (room == null) {
            view.showMsg("请先选择房屋!");
        } else {
            // These keys must match what the verification presenter reads in init; if one is
            // renamed, that screen reports 数据异常!.
            Bundle bundle = new Bundle();
            bundle.putString("CommID", community.getId());
            bundle.putString("BuildSNum", build.getBuildSNum());
            bundle.putString("RmSN", room.getRoomSNum());
            view.toNext(bundle);
        }
    }

    @Override
    public void onCitySelected(CityBean city) {
        this.city = city;
        // null is allowed and shows 请选择; clearCommunity is called either way, so the community
        // below is reset for a new city and for none.
        view.setTvCityText(city != null ? city.City : "请选择");
        view.clearCommunity();
    }

    @Override
    public void onCommunitySelected(CommunityBean community) {
        this.community = community;
        view.setTvCommunityText(community != null ? community.getCommName() : "请选择");
        view.clearBuild();
    }

    @Override
    public void onBuildSelected(BindBuildBean build) {
        this.build = build;
        // The rooms belong to the old building, so they are dropped here; section 5 refuses until
        // onRoomsLoaded fills them again.
        allRooms = null;
        view.setTvBuildText(build != null ? build.getBuildName() : "请选择");
        view.clearUnit();
    }

    @Override
    public void onUnitSelected(int unit) {
        this.unit = unit;
        // A unit of 3 shows as "3单元"; 0 or a negative value shows 请选择.
        view.setTvUnitText(unit > 0 ? unit + "单元" : "请选择");
        view.clearRoom();
    }

    @Override
    public void onRoomSelected(BindRoomBean room) {
        // The room is the last level, so nothing below it is cleared.
        this.room = room;
        view.setTvRoomText(room != null ? room.getRoomSign() : "请选择");
    }

    @Override
    public void onRoomsFiltered(List<BindRoomBean> rooms) {
        // A null or empty filter result shows 暂无数据! through none and leaves the room list unshown.
        if (!none(rooms)) {
            view.showRoomList(rooms);
        }
    }

    @Override
    public void onCitiesLoaded(List<CityBean> list) {
        // Each loader passes on only non-empty lists; none shows the message for the others.
        if (!none(list)) {
            view.showCityList(list);
        }
    }

    @Override
    public void onCommunitiesLoaded(List<CommunityBean> list) {
        if (!none(list)) {
            view.showCommunityList(list);
        }
    }

    @Override
    public void onBuildsLoaded(List<BindBuildBean> list) {
        if (!none(list)) {
            view.showBuildList(list);
        }
    }

    @Override
    public void onRoomsLoaded(List<BindRoomBean> list) {
        // An empty result leaves allRooms as it was, which is null after a building change.
        if (none(list)) {
            return;
        }
        // Kept for section 5, which hands it to view.getRoom together with the chosen unit.
        allRooms = list;
        // Sorted unit numbers, each once; 0 stands for "no unit" and is left out.
        Set<Integer> units = new TreeSet<>();
        // Rooms with units 2, 1, 2, 0 give {1, 2}; if every room has unit 0, an empty set is
        // shown.
        for (BindRoomBean r : list) {
            if (r.getUnitSNum() > 0) {
                units.add(r.getUnitSNum());
            }
        }
        view.showUnitList(units);
    }

    @Override
    public void onLoadFailed(String msg) {
        // The message is passed on unchanged and no choice is reset.
        view.showMsg(msg);
    }

    @Override
    public void onLoadFinished() {
        // Only hides the progress indicator; no state changes.
        view.hideProgress();
    }

    /** Says "暂无数据!" for a null or empty list. */
    private boolean none(List<?> list) {
        boolean none = list == null || list.size() == 0;
        if (none) {
            view.showMsg("暂无数据!");
        }
        return none;
    }
}
