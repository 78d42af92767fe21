/*
 * Lazy singleton over the xUtils database file yh_cust.db. The user row and its BindCommunityBean
 * rows are written and removed together, and getUser reads them back once into a cached UserBean
 * that updateUserInfo and delUser reset. The WxTokenBean and QQTokenBean tables are each emptied
 * before a new token is saved.
 */
package tw.solvetro.android.utils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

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
    /**
     * True once the cache reflects the database, so a null user then means none is stored rather
     * than not yet read.
     */
    private boolean userLoaded;

    private DbDaoUtils() {
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("yh_cust.db"));
        } catch (DbException e) {
            // A database that can't be opened becomes an unchecked exception, so getInstance fails
            // instead of returning an object without db.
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
    public void updateUserInfo(UserBean userBean) {
        // Both tables and the cache are cleared first, so houses of a previous user are never left
        // behind.
        delUser();
        // The cache takes the new bean even when the saves below fail, since those failures are
        // only logged.
        user = userBean;
        if (userBean == null) {
            return;
        }
        try {
            db.saveOrUpdate(userBean);
            List<BindCommunityBean> binds = userBean.getBindCommunity();
            if (binds != null) {
                for (BindCommunityBean bind : binds) {
                    if (bind != null) {
                        // Saved as rows of their own, because getUser reattaches them from their
                        // table, not from the user row.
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
                    user.setBindCommunity(db.selector(BindCommunityBean.class).findAll());
                }
                // Set only after a successful read, so a failed read is tried again on the next
                // call.
                userLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public void delUser() {
        user = null;
        // Marked loaded so getUser returns null without reading the tables just emptied.
        userLoaded = true;
        try {
            db.delete(UserBean.class);
            db.delete(BindCommunityBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateWxTokenBean(WxTokenBean bean) {
        try {
            // Deleting first keeps at most one token row; if the save then fails, none is left.
            db.delete(WxTokenBean.class);
            db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateQQToken(QQTokenBean bean) {
        try {
            db.delete(QQTokenBean.class);
            db.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
