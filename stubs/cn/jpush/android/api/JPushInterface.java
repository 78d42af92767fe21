// Stand-in for cn.jpush.android.api.JPushInterface (JPush push client, not served): it keeps the
// valid tags and the alias set on it; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static Set<String> tags = new LinkedHashSet<>();
    private static String alias;

    public static Set<String> filterValidTags(Set<String> set) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : set) {
            if (tag != null && tag.matches("[A-Za-z0-9_@!#$&*+=.|\\u4e00-\\u9fa5]+")
                    && tag.getBytes(StandardCharsets.UTF_8).length <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setTags(Context context, Set<String> set) {
        tags = filterValidTags(set);
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static void setAlias(Context context, String name) {
        alias = name;
    }

    public static String getAlias() {
        return alias;
    }
}
