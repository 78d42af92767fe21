package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * An app update the server offers.
 */
public class UpdatePatchInfo implements Serializable {

    public UpdatePatchInfo() {
    }
}
