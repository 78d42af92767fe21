/*
 * A community record that is also the xUtils table "CommunityBean". CommunityModelImpl keeps just
 * one row of it as the chosen community. Its Id, not CommID, is the value that bound houses and
 * payment permissions are matched against.
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A housing estate (community) the user can choose.
 */
@Table(name = "CommunityBean")
public class CommunityBean implements Serializable {

    /**
     * Id is the primary key but is not generated, so the object must already carry its Id when
     * saved, and rows are keyed by that value.
     */
    @Column(name = "Id", isId = true)
    private String Id;
    @Column(name = "CorpID")
    private int CorpID;
    @Column(name = "CommID")
    private String CommID;
    @Column(name = "CommName")
    private String CommName;
    @Column(name = "City")
    private String City;
    @Column(name = "Province")
    private String Province;
    @Column(name = "Area")
    private String Area;
    @Column(name = "Tel")
    private String Tel;


    public String getId() {
        return Id;
    }

    public int getCorpID() {
        return CorpID;
    }

    public String getCommID() {
        return CommID;
    }

    public String getCommName() {
        return CommName;
    }

    public String getCity() {
        return City;
    }

    public String getProvince() {
        return Province;
    }

    public String getArea() {
        return Area;
    }

    public String getTel() {
        return Tel;
    }
}
