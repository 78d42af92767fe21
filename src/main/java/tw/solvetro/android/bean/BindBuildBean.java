package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A building of a community, listed while binding a house.
 */
public class BindBuildBean implements Serializable {

    private String BuildSNum;
    private String BuildName;


    public String getBuildSNum() {
        return BuildSNum;
    }

    public String getBuildName() {
        return BuildName;
    }
}
