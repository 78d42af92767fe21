package tw.solvetro.android.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The QQ sign-in answer, kept on the device.
 */
@Table(name = "QQTokenBean")
public class QQTokenBean implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /** 0 = success, 100030 = the user must grant access again. */
    @Column(name = "ret")
    public int ret;
    @Column(name = "openid")
    public String openid;
    @Column(name = "access_token")
    private String access_token;
    @Column(name = "expires_in")
    private String expires_in;
}
