/*
 * Sets up the splash screen, then moves on to the main one.
 */
package app.contract;

/**
 * 启动页面业务逻辑抽象
 */
public interface SplashContract {
    void initSplash();

    void enterMain();
}
