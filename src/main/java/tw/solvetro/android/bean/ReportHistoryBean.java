/*
 * One earlier report: when and where it was made, the house concerned, its content and state, an
 * amount due, and the resident's service rating and remarks. The fields are read only through
 * getters and are filled from outside by their names.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A report (incident) submitted earlier, with its state and the resident's evaluation.
 */
public class ReportHistoryBean implements Serializable {

    private String IncidentID;
    /** yyyy/MM/dd HH:mm:ss */
    private String IncidentDate;
    /** "公区报事" or "户内报事" */
    private String IncidentPlace;
    /**
     * Community name, building and room identify the house the report is about. BuildSNum and
     * RoomSign use the same names as in the binding beans.
     */
    private String CommName;
    private String BuildSNum;
    private String RoomSign;
    private String IncidentContent;
    private String State;
    /**
     * DueAmount is a float, while the fee amounts in PayMentFeesBean.Content are doubles.
     */
    private float DueAmount;
    private String ServiceQuality;
    private String CustComments;


    public String getIncidentID() {
        return IncidentID;
    }

    public String getIncidentDate() {
        return IncidentDate;
    }

    public String getIncidentPlace() {
        return IncidentPlace;
    }

    public String getCommName() {
        return CommName;
    }

    public String getBuildSNum() {
        return BuildSNum;
    }

    public String getRoomSign() {
        return RoomSign;
    }

    public String getIncidentContent() {
        return IncidentContent;
    }

    public String getState() {
        return State;
    }

    public float getDueAmount() {
        return DueAmount;
    }

    public String getServiceQuality() {
        return ServiceQuality;
    }

    public String getCustComments() {
        return CustComments;
    }
}
