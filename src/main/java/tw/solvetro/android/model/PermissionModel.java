package tw.solvetro.android.model;

import tw.solvetro.android.bean.PermissionBean;

/**
 * The payment ways the current community allows.
 */
public interface PermissionModel {

    /**
     * The stored permissions of the current community, or null.
     */
    PermissionBean getPermission();

    /** Stores the permissions of the community they name. */
    void saveOrUpdate(PermissionBean permission);
}
