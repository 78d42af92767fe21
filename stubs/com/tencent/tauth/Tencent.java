// Stand-in for the QQ sign-in SDK (a sign-in service): each login answers the next token JSON a
// test's own call queued (none: cancelled); getUserInfo answers the profile set for the openid.
package com.tencent.tauth;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Tencent {

    public interface Listener {
        void onComplete(String json);
    }

    private static final LinkedList<String> logins = new LinkedList<>();
    private static final Map<String, String> profiles = new HashMap<>();
    private String openId;

    public static void answerLogin(String json) {
        logins.add(json);
    }

    public static void setProfile(String openId, String json) {
        profiles.put(openId, json);
    }

    public void login(Listener listener) {
        String json = logins.poll();
        if (json != null) {
            listener.onComplete(json);
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void getUserInfo(Listener listener) {
        String json = profiles.get(openId);
        if (json != null) {
            listener.onComplete(json);
        }
    }
}
