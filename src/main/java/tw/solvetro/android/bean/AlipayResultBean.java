/*
 * Keeps only resultStatus from the raw payment result. It stays "" when the input is null or has
 * no well-formed resultStatus part.
 */
package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * The result of an Alipay payment, read from its raw form resultStatus={..};memo={..};result={..}.
 */
public class AlipayResultBean implements Serializable {

    private String resultStatus = "";

    public AlipayResultBean() {
    }

    public AlipayResultBean(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each ";"-separated part must look like key={value}. For "resultStatus={42}", "={" sits
        // at index 12, the key is "resultStatus", and substring(14, 16) gives "42".
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            if (part.substring(0, start).trim().equals("resultStatus")) {
                resultStatus = part.substring(start + 2, part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
