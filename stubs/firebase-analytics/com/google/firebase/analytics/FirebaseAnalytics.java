// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry serves here: a
// tracking service, so this one sends nothing and only records, in memory, what the app logs (tests
// read and clear the public static collections below).
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** Names of the events logged, in order. */
    public static final List<String> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<String>());
    /** User properties set, by name. */
    public static final Map<String, String> USER_PROPERTIES = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The last user id set. */
    public static volatile String userId;

    public FirebaseAnalytics() {
    }

    /**
     * The params Bundle is dropped here, while Firebase Analytics sends it with the event.
     */
    public void logEvent(String name, Bundle params) {
        LOGGED_EVENTS.add(name);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        USER_PROPERTIES.put(name, value);
    }
}
