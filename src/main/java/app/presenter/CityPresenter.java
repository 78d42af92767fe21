/*
 * Drives a two-panel picker in which the user first chooses a city and then a community within it,
 * with Baidu location as a hint. The view does the loading and calls back into buildCityList,
 * onCommunitiesLoaded and onCommunitySelected with the results. The presenter shapes those results
 * and tells the view what to show. showCityPicker and showCommunityPicker swap the two panels, and
 * the reload methods repeat only the progress-and-fetch steps. Selecting a community both sets
 * push tags and persists the choice through the community model.
 */
package app.presenter;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.x;

import app.contract.CityContract;
import app.view.CityView;

import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.view.CharacterParser;
import tw.solvetro.android.view.CitySortModel;

import yh.cust.android.R;

public class CityPresenter implements CityContract {

    private CityView view;
    private CommunityModel communityModel;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Creates its own CommunityModelImpl, so persisting a selection needs no injected model, while
     * the pinyin parser comes from the shared getInstance.
     */
    public CityPresenter(CityView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        characterParser = CharacterParser.getInstance();
    }

    /**
     * Adapters are created before the two list views are configured. The location option built
     * here is handed to the view, which owns the Baidu client; startLocation and showCityPicker
     * are what ask the view to start locating.
     */
    @Override
    public void initView() {
        //初始化适配器
        view.initLvAdapter();
        //初始化lv_city
        view.initLvCity();
        //初始化lv_community
        view.initLvCommunity();
        //初始化定位
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.a(true);
        option.b(true);
        option.j(false);
        view.initBDLocation(option);
    }

    @Override
    public void stopLocation() {
        view.stopBDLocation();
    }

    @Override
    public void onLocationChanged(String location) {
        view.setLocation(location);
    }

    @Override
    public void showError(String string) {
        view.showMessage(string);
    }

    @Override
    public void hideLoading() {
        view.hideProgress();
    }

    @Override
    public void buildCityList(List<CityBean> list) {
        // Builds one sort model per city and, alongside it, the distinct index letters for the
        // side bar. A city whose pinyin does not begin with A–Z stays in the list but gets no sort
        // letter and adds no index letter.
        List<CitySortModel> cities = new ArrayList<>();
        ArrayList<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).City;
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(name);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(name);
            // Takes the first pinyin character, so a name must yield at least one pinyin character
            // for substring(0,1) to succeed. Example: if the parser returns "beijing", the sort
            // and index letter is "B".
            String sortString = pinyin.substring(0,1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Names whose pinyin starts with "zhongqing" are filed under C rather than Z.
                // sortString is overwritten as well, so the index gets C too.
                if (pinyin.startsWith("zhongqing")){
                    sortString = "C";
                    sortModel.setSortLetters("C");
                }else{
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                //添加首字母
                if (!letters.contains(sortString)){
                    letters.add(sortString);
                }
            }
            cities.add(sortModel);
        }
        //排序
        Collections.sort(letters);
        view.setIndexText(letters);

        view.setCityList(cities);
    }

    @Override
    public void startLocation() {
        view.startBDLocation();
    }

    @Override
    public void showCityPicker() {
        // Panels are switched before fetching so the progress shows over the city panel, and
        // location is restarted each time the picker opens.
        view.hideCommunity();
        view.showCity();
        view.initSideBar();
        view.showProgress(x.app().getString(R.string.loading));
        view.getCityList();
        view.startBDLocation();
    }

    @Override
    public void reloadCities() {
        view.showProgress(x.app().getString(R.string.loading));
        view.getCityList();
    }

    @Override
    public void showCommunityPicker(final String cityName) {
        view.hideCity();
        view.showCommunity();
        view.showProgress(x.app().getString(R.string.loading));
        view.getCommunityList(cityName);
    }

    @Override
    public void reloadCommunities(String cityName) {
        view.showProgress(x.app().getString(R.string.loading));
        view.getCommunityList(cityName);
    }

    @Override
    public void onTitleChanged(String text) {
        view.setTitle(text);
        // The exact title "选择城市" (choose city) means the city panel is up, so the retry action is
        // offered. Any other title shows the switch-city action instead.
        if (text.equals("选择城市")) {
            view.showReTryCity();
        } else {
            view.showSwitchCity();
        }
    }

    @Override
    public void onCommunitiesLoaded(List<CommunityBean> data) {
        //设置物业列表
        view.setCommunityList(data);
    }

    @Override
    public void onCommunitySelected(CommunityBean bean) {
        //设置JPush标签
        Set<String> set = new HashSet<>();
        // Each community field becomes a push tag, and the set drops duplicates such as a city
        // equal to its province. filterValidTags then removes tags JPush would reject before the
        // view applies them.
        set.add(String.valueOf(bean.getCorpID()));
        set.add(bean.getCommID());
        set.add(bean.getCity());
        set.add(bean.getProvince());
        set.add(bean.getArea());
        Set<String> tagSet = JPushInterface.filterValidTags(set);
        view.setJPushTags(tagSet);
        //将选择物业保存起来
        communityModel.saveOrUpdate(bean);
    }

    @Override
    public void openMain() {
        view.toMainActivity();
    }

}
