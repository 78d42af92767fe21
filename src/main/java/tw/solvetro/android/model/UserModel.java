package tw.solvetro.android.model;

import tw.solvetro.android.bean.UserBean;

/**
 * The signed-in user kept on the device.
 */
public interface UserModel {

    void saveOrUpdate(UserBean user);

    UserBean getUser();

    void delUser();
}
