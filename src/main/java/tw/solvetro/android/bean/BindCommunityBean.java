/*
 * One bound house, stored as a row of the xUtils table "BindCommunityBean". Its CommunityId ties
 * it to a CommunityBean, which UserBean.getBindCommunity uses to filter the bound houses by
 * community.
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One house bound to the user's account.
 */
@Table(name = "BindCommunityBean")
public class BindCommunityBean implements Serializable {

    /**
     * autoGen lets the database assign the id on insert, so each new object saved becomes a new
     * row rather than replacing one.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /** Matches {@link CommunityBean#getId()}. */
    @Column(name = "CommunityId")
    private String CommunityId;
    @Column(name = "CommName")
    private String CommName;
    @Column(name = "RoomSign")
    private String RoomSign;
    @Column(name = "CustId")
    private String CustId;
    @Column(name = "RoomId")
    private String RoomId;
    @Column(name = "CustHoldId")
    private String CustHoldId;


    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommName() {
        return CommName;
    }

    public String getRoomSign() {
        return RoomSign;
    }

    public String getCustId() {
        return CustId;
    }

    public String getRoomId() {
        return RoomId;
    }

    public String getCustHoldId() {
        return CustHoldId;
    }
}
