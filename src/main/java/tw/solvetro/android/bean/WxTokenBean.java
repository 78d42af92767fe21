/*
 * WeChat sign-in token, stored as a row of the xUtils table "WxTokenBean". Of its fields, only
 * openid has a getter.
 */
package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The WeChat sign-in token, kept on the device.
 */
@Table(name = "WxTokenBean")
public class WxTokenBean implements Serializable {

    /**
     * The id is generated on insert, so saving a new token object adds a row instead of replacing
     * the earlier one.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "openid")
    private String openid;
    @Column(name = "access_token")
    private String access_token;
    @Column(name = "refresh_token")
    private String refresh_token;
    @Column(name = "expires_in")
    private long expires_in;


    public String getOpenid() {
        return openid;
    }
}
