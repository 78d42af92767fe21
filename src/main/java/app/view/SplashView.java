/*
 * Declares the launch screen's logo, permission check and move to the main screen.
 */
package app.view;

/**
 * 启动页面
 */
public interface SplashView {
    void setLogo();

    void checkPermission();

    void toMainActivity();
}
