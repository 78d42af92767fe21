/*
 * Keeps the stored user record and the AppPrefs login flag in step: saving or reading a non-null
 * user marks the app as logged in, while a null user or a deletion marks it as logged out.
 */
package tw.solvetro.android.model.impl;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class UserModelImpl implements UserModel {


    @Override
    public void saveOrUpdate(UserBean user) {

        if (user!=null) {
            AppPrefs.getInstance().setLogin(true);
        } else {
            AppPrefs.getInstance().setLogin(false);
        }
        DbDaoUtils.getInstance().updateUserInfo(user);
    }

    @Override
    public UserBean getUser() {
        // The login flag is refreshed on every read too, so it follows whatever the database holds
        // at that moment.
        UserBean user = DbDaoUtils.getInstance().getUser();
        if (user!=null) {
            AppPrefs.getInstance().setLogin(true);
        } else {
            AppPrefs.getInstance().setLogin(false);
        }
        return user;
    }

    @Override
    public void delUser() {
        DbDaoUtils.getInstance().delUser();
        AppPrefs.getInstance().setLogin(false);
    }
}
