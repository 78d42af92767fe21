/*
 * Two steps: set the page up, then react to a tab id.
 */
package app.contract;

/**
 * 主页面业务逻辑抽象
 */
public interface MainContract {
    void initPage();

    void onTabSelected(int id);
}
