/*
 * Holds an advice entry and its reply exactly as received. There are no setters or constructor
 * arguments, so the fields are filled from outside by their names, and renaming a field changes
 * which value it receives. Only the getters read them, and Rating stays 0 until a rating arrives.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * One piece of advice the user sent and the reply to it.
 */
public class AikaReplyBean implements Serializable {

    private String ID;
    private String Type;
    private String SubmitDate;
    private String Content;
    private String ReplyState;
    private String ReplyDate;
    private String ReplyContent;
    private String ReplyPeople;
    /** 0 = not rated yet. */
    private int Rating;


    public String getID() {
        return ID;
    }

    public String getType() {
        return Type;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public String getContent() {
        return Content;
    }

    public String getReplyState() {
        return ReplyState;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public String getReplyPeople() {
        return ReplyPeople;
    }

    public int getRating() {
        return Rating;
    }
}
