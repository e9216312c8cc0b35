package com.zalnezo.esar.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.zalnezo.esar.EsarApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    @Test
    public void eachActivityOfTheManifestReachesOnResume() throws Exception {
        Phone.server();
        EsarApp app = (EsarApp) RuntimeEnvironment.getApplication();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                Robolectric.buildActivity(type, new Intent(app, type)).setup();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.add(info.name + ": " + trace.toString().lines().limit(12).reduce("", (a, b) -> a + "\n" + b));
            }
        }
        assertEquals(String.join("\n\n", failures), 0, failures.size());
    }
}
