package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the server sends it, with the houses bound to the account.
 */
@Table(name = "UserBean")
public class UserBean implements Serializable {

    @Column(name = "Id", isId = true)
    private String Id;
    @Column(name = "Mobile")
    private String Mobile;
    @Column(name = "NickName")
    private String NickName;
    @Column(name = "UserPic")
    private String UserPic;
    @Column(name = "Email")
    private String Email;
    /** yyyy-MM-dd */
    @Column(name = "Birthday")
    private String Birthday;
    /** 1 = male */
    @Column(name = "Sex")
    private int Sex;
    private List<BindCommunityBean> BindCommunity;

    /** The house chosen on the current screen; not part of the server data. */
    private transient BindCommunityBean currBindCommunityBean;


    public String getMobile() {
        return Mobile;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public String getEmail() {
        return Email;
    }

    public String getBirthday() {
        return Birthday;
    }

    public int getSex() {
        return Sex;
    }

    public List<BindCommunityBean> getBindCommunity() {
        return BindCommunity;
    }

    public void setBindCommunity(List<BindCommunityBean> bindCommunity) {
        BindCommunity = bindCommunity;
    }

    /**
     * The bound houses that lie in the given community; empty when there is none or no community.
     */
    public List<BindCommunityBean> getBindCommunity(CommunityBean community) {
        List<BindCommunityBean> list = new ArrayList<>();
        if (community == null || BindCommunity == null) {
            return list;
        }
        for (BindCommunityBean bind : BindCommunity) {
            if (bind != null && community.getId() != null && community.getId().equals(bind.getCommunityId())) {
                list.add(bind);
            }
        }
        return list;
    }

    public BindCommunityBean getCurrBindCommunityBean() {
        return currBindCommunityBean;
    }

    public void setCurrBindCommunityBean(BindCommunityBean currBindCommunityBean) {
        this.currBindCommunityBean = currBindCommunityBean;
    }
}
