package tw.solvetro.android.utils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.QQTokenBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.bean.WxTokenBean;

/**
 * The local database. It keeps one user, whose bound houses are stored as BindCommunityBean rows,
 * and hands out one cached UserBean until the user is replaced or deleted.
 */
public class DbDaoUtils {

    private static DbDaoUtils instance;
    private DbManager db;
    private UserBean user;
    private boolean userLoaded;

    private DbDaoUtils() {
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("yh_cust.db"));
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized DbDaoUtils getInstance() {
        if (instance == null) {
            instance = new DbDaoUtils();
        }
        return instance;
    }

    public DbManager getDb() {
        return db;
    }

    /**
     * Replaces the stored user and the user's bound houses; null clears them.
     */
    @SuppressWarnings("unchecked")
    public void updateUserInfo(UserBean userBean) {
        delUser();
        user = userBean;
        if (userBean == null) {
            return;
        }
        try {
            db.saveOrUpdate(userBean);
            List<BindCommunityBean> binds = (List<BindCommunityBean>) bindField().get(userBean);
            if (binds != null) {
                for (BindCommunityBean bind : binds) {
                    if (bind != null) {
                        db.save(bind);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored user with the bound houses, or null; loaded from the database once.
     */
    public UserBean getUser() {
        if (!userLoaded) {
            try {
                user = db.findFirst(UserBean.class);
                if (user != null) {
                    bindField().set(user, db.selector(BindCommunityBean.class).findAll());
                }
                userLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public void delUser() {
        user = null;
        userLoaded = true;
        try {
            db.delete(UserBean.class);
            db.delete(BindCommunityBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only this WeChat token.
     */
    public void updateWxTokenBean(WxTokenBean bean) {
        try {
            db.delete(WxTokenBean.class);
            db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only this QQ token.
     */
    public void updateQQToken(QQTokenBean bean) {
        try {
            db.delete(QQTokenBean.class);
            db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** UserBean has no accessor for its whole house list, so it is reached by reflection. */
    private static Field bindField() throws NoSuchFieldException {
        Field field = UserBean.class.getDeclaredField("BindCommunity");
        field.setAccessible(true);
        return field;
    }
}
