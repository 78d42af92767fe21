/*
 * Reads and writes payment permissions in the xUtils database. Reads look up the row whose
 * CommunityId equals the Id of the community CommunityModelImpl holds. The result is null when no
 * community is chosen, when no row matches, or when the database throws.
 */
package tw.solvetro.android.model.impl;

import org.xutils.ex.DbException;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.PermissionBean;
import tw.solvetro.android.model.PermissionModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class PermissionModelImpl implements PermissionModel {

    @Override
    public PermissionBean getPermission() {
        // The community is read fresh on every call, so a newly chosen community takes effect at
        // once.
        CommunityBean community = new CommunityModelImpl().getCommunity();
        if (community == null) {
            return null;
        }
        try {
            return DbDaoUtils.getInstance().getDb().selector(PermissionBean.class)
                    .where("CommunityId", "=", community.getId()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveOrUpdate(PermissionBean permission) {
        try {
            // Writes whatever community the bean names, even one that is not chosen. getPermission
            // returns that row only once a community with that Id is chosen.
            DbDaoUtils.getInstance().getDb().saveOrUpdate(permission);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
