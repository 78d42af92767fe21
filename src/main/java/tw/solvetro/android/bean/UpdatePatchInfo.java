/*
 * Holds an offered update's version as an int code and a text name, both read only through
 * getters.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * An app update the server offers.
 */
public class UpdatePatchInfo implements Serializable {

    private int VersionCode;
    private String VersionName;


    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }
}
