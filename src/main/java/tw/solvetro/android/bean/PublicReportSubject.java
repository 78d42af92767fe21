package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A public area of a community that a report can be about.
 */
public class PublicReportSubject implements Serializable {

    private String RegionalID;
    private String RegionalPlace;


    public String getRegionalID() {
        return RegionalID;
    }

    public String getRegionalPlace() {
        return RegionalPlace;
    }
}
