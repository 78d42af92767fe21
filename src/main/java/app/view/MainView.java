/*
 * Declares the main screen's hooks: pager and click setup, an update check, icon and text colour
 * setters for the index, lease, shop and my tabs, page switching and messages.
 */
package app.view;

/**
 * 主页面
 */
public interface MainView {
    void initViewPage();

    void initOnClick();

    void checkUpdate();

    void setIvIndexImageResource(int resId);

    void setTvIndexTextColor(int color);

    void setIvLeaseImageResource(int resId);

    void setTvLeaseTextColor(int color);

    void setIvShopImageResource(int resId);

    void setTvShopTextColor(int color);

    void setIvMyImageResource(int resId);

    void setTvMyTextColor(int color);

    void setCurrentItem(int index);

    void showMsg(String msg);
}
