/*
 * Declares the profile tab's actions: showing user and community, gating on login, navigation to
 * info, houses and bills, and logout. It also takes the host's activity results and callbacks for
 * a UserBean list, completion and error.
 */
package app.contract;

import android.content.Intent;

import java.util.List;

import tw.solvetro.android.bean.UserBean;

/**
 * 我的页面业务逻辑抽象
 */
public interface UserContract {
    void showUserInfo();

    void loadCommunityInfo();

    void routeIfLoggedIn();

    void requireLogin();

    void openUserInfo();

    void showDefault();

    void openCommunityIntro();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openBindHouse();

    void logout();

    void openBill();

    void onUsersLoaded(List<UserBean> list);

    void onComplete();

    void onError();
}
