package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A report subject shown as a check box.
 */
public class ReportSubjectBean implements Serializable {

    private String TypeName;


    public String getTypeName() {
        return TypeName;
    }
}
