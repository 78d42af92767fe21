/*
 * Drives the user page. It fills the header from the cached user, shows the current community,
 * gates actions behind the login flag in AppPrefs, and handles logout. Cached data come from
 * UserModel and CommunityModel. When no user is cached, the view is asked to fetch one, and the
 * result returns through onUsersLoaded, onComplete or onError. Guests get a null picture, the
 * tourist name string and gender flag true.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.xutils.x;

import app.contract.UserContract;
import app.ui.UserView;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

public class UserPresenter implements UserContract {

    private UserModel userModel;
    private CommunityModel communityModel;
    private UserView view;

    public UserPresenter(UserView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    /**
     * Stops the refresh first so it ends even when no user is cached. Sex 1 maps to
     * setGender(true), and every other value maps to false.
     */
    @Override
    public void showUserInfo() {
        view.stopRefresh();
        UserBean user = userModel.getUser();
        if (user != null) {
            view.setUserPic(user.getUserPic());//设置用户头像
            view.setNickName(BaseUtils.isEmpty(user.getNickName()) ?//NickName不为空设置为NickName，否则设置为Mobile
                    user.getMobile() : user.getNickName());
            view.setGender(user.getSex() == 1);//显示性别
        } else {
            view.setUserPic(null);//设置用户头像
            view.setNickName(x.app().getString(R.string.my_tourists));//游客登录
            view.setGender(true);//显示性别
        }
    }

    /**
     * The community name is set only when one is saved. Without a cached user, the guest header is
     * shown and a fetch is started. The login indicator is set from AppPrefs in both cases,
     * independently of the cached user.
     */
    @Override
    public void loadCommunityInfo() {
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            view.setCommunityName(community.getCommName());//显示物业名称
        }
        UserBean user = userModel.getUser();
        if (user != null) {
            view.setMobile(user.getMobile());
        } else {
            view.setUserPic(null);//设置用户头像
            view.setNickName(x.app().getString(R.string.my_tourists));//游客登录
            view.setGender(true);//显示性别
            view.setMobile("");//游客不显示手机号
            view.requestUserInfo();
        }
        view.setLoginState(AppPrefs.getInstance().isLogin());

    }

    /**
     * Only a logged-in user reaches community selection. requireLogin, openUserInfo, openBindHouse
     * and openBill apply the same AppPrefs check.
     */
    @Override
    public void routeIfLoggedIn() {
        //是否登录，没有登录就跳到登录界面
        if (AppPrefs.getInstance().isLogin()) {
            view.openCommunitySelect();
        } else {
            view.toLogin();
        }
    }

    @Override
    public void requireLogin() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.toLogin();
        }
    }

    @Override
    public void openUserInfo() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.toLogin();
        } else {
            view.openUserInfo();
        }
    }

    @Override
    public void showDefault() {
        view.showDefaultPage();
    }

    /**
     * Builds the intro URL from the SERVICE_WEB_URL string resource plus the community id, and
     * does nothing when no community is saved.
     */
    @Override
    public void openCommunityIntro() {
        CommunityBean community = communityModel.getCommunity();
        if (community != null) {
            view.openWebPage(x.app().getString(R.string.SERVICE_WEB_URL)
                    + "CommunityInfo/CommunityIntroduce?CommunityId="
                    + community.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 returning RESULT_OK triggers a refresh; other codes and cancelled
        // results are ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    view.refreshUser();//更新用户信息
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openBindHouse() {
        if (!AppPrefs.getInstance().isLogin()) {
            view.toLogin();
        } else {
            view.openBindHouse();
        }
    }

    /**
     * The cached user is deleted before the refresh, so the refresh that follows finds no cached
     * user.
     */
    @Override
    public void logout() {
        view.showLoading();
        userModel.delUser();//删除缓存的用户
        view.refreshUser();//更新用户信息
    }

    @Override
    public void openBill() {
        if (AppPrefs.getInstance().isLogin()) {
            view.openBill();
        } else {
            view.toLogin();
        }
    }

    /**
     * Only the first user in the list is used and cached, and a null or empty list changes
     * nothing. Unlike showUserInfo, an empty nickname becomes "游客" (guest) plus
     * BaseUtils.getRandom(4), not the mobile number. The mobile fills the account field only when
     * AppPrefs has no account saved.
     */
    @Override
    public void onUsersLoaded(List<UserBean> list) {
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            if (bean != null) {
                userModel.saveOrUpdate(bean);
                view.setUserPic(bean.getUserPic());//设置用户头像
                view.setNickName(BaseUtils.isEmpty(bean.getNickName()) ?//NickName为空时设置为随机游客名，否则设置为NickName
                        "游客" + BaseUtils.getRandom(4)
                        : bean.getNickName());
                view.setGender(bean.getSex() == 1);//显示性别
                if (!AppPrefs.getInstance().isAccountSaved()) {
                    view.setAccount(bean.getMobile());
                }
            } else {
                view.setUserPic(null);//设置用户头像
                view.setNickName(x.app().getString(R.string.my_tourists));//游客登录
                view.setGender(true);//显示性别
            }
        }
    }

    @Override
    public void onComplete() {
        view.refreshUser();
    }
    /**
     * A failed load calls requestUserInfo again, so the view issues another request.
     */
    @Override
    public void onError() {
        view.requestUserInfo();
    }
}
