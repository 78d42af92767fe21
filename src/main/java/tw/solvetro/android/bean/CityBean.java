package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A city that has communities.
 */
public class CityBean implements Serializable {

    public String City;
}
