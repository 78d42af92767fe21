package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A key and a value; what each holds depends on the screen.
 */
public class KeyValueBean implements Serializable {

    private String Key;
    private String Value;


    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /** Lists show the key. */
    @Override
    public String toString() {
        return getKey();
    }
}
