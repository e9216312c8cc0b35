// Stand-in for the Telr mobile payment SDK, which no registry serves: TelrApplication.a() hands back
// the application context (the app does not use Telr's Application class, so this looks up the
// process's Application).
package com.telr.mobile.sdk;

import android.content.Context;

public class TelrApplication {

    private TelrApplication() {
    }

    /** The running application's context, or null when there is none. */
    public static Context a() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
