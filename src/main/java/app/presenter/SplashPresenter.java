/*
 * Shows the splash logo, then asks the view to check permissions; enterMain hands off to the main
 * activity.
 */
package app.presenter;

import app.contract.SplashContract;
import app.view.SplashView;

public class SplashPresenter implements SplashContract{
    private SplashView view;
    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    @Override
    public void initSplash() {
        //设置logo图片
        view.setLogo();
        view.checkPermission();
    }

    @Override
    public void enterMain() {
        view.toMainActivity();
    }
}
