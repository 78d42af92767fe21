/*
 * Records which of three online payment ways a community allows, stored in the xUtils table
 * "PermissionBean".
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The online payment ways a community has enabled.
 */
@Table(name = "PermissionBean")
public class PermissionBean implements Serializable {

    /**
     * Keyed by community rather than by a generated id, so each community has at most one row.
     * PermissionModelImpl finds that row by the chosen community's Id.
     */
    @Column(name = "CommunityId", isId = true)
    private String CommunityId;
    @Column(name = "AliPay")
    private boolean AliPay;
    @Column(name = "WChatPay")
    private boolean WChatPay;
    @Column(name = "UnionPay")
    private boolean UnionPay;


    public boolean isAliPay() {
        return AliPay;
    }

    public boolean isWChatPay() {
        return WChatPay;
    }

    public boolean isUnionPay() {
        return UnionPay;
    }
}
