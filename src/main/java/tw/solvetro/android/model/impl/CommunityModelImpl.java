/*
 * Stores the chosen community in the xUtils database reached through DbDaoUtils. getCommunity
 * returns the first row, and returns null when the read throws a DbException.
 */
package tw.solvetro.android.model.impl;

import org.xutils.ex.DbException;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.utils.DbDaoUtils;

public class CommunityModelImpl implements CommunityModel {

    @Override
    public CommunityBean getCommunity() {
        try {
            return DbDaoUtils.getInstance().getDb().findFirst(CommunityBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveOrUpdate(CommunityBean community) {
        // Only one community is kept: the one chosen last.
        try {
            // findFirst follows no order, so any older rows left behind could be returned instead
            // of the new choice. If this delete succeeds but the save then fails, the table is
            // left empty and getCommunity returns null.
            DbDaoUtils.getInstance().getDb().delete(CommunityBean.class);
            DbDaoUtils.getInstance().getDb().saveOrUpdate(community);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
