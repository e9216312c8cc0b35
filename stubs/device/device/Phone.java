/*
 * Stand-in for the phone: Android is not on this machine, so the app runs under Robolectric. Phone boots it as
 * Android would (the manifest's EsarApp and launcher SplashActivity), starts the server stand-in and points the app
 * at it (setting "esar.api"), creates the manifest's content providers (as Android does before any activity; Robolectric
 * does not), keeps the activities the app starts in a stack, runs the app's pending work after each action (main
 * looper, background threads, calls to the server) until idle, and reads what the screen shows.
 * Device (beside it) drives it from commands; tests use it directly.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.EsarServer;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private static EsarServer server;
    /** The app whose content providers have been created. */
    private static Application providersOf;

    /** The screens the app has open, the top one last, with the request each was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /** Toasts and intents to other apps since the last look at the screen. */
    public final List<String> events = new ArrayList<>();
    private int toastsSeen;

    /** The server stand-in, started once for this process, and the app pointed at it. */
    public static EsarServer server() {
        if (server == null) {
            server = EsarServer.start(0);
            System.setProperty("esar.api", server.url());
        }
        return server;
    }

    /**
     * Creates the content providers of the manifest (the libraries' init providers among them: Facebook's, which
     * initializes its SDK, and Picasso's, which hands Picasso.get() its context), once for this app. Facebook's servers
     * cannot be reached from here and must not be tried: the SDK's calls go to a name that never resolves (.invalid).
     */
    @SuppressWarnings("unchecked")
    public static void providers() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == providersOf) {
            return;
        }
        providersOf = app;
        FacebookSdk.setFacebookDomain("invalid");
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on Wi-Fi with internet, as the app checks (NetworkUtil) before some calls. */
    private static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Starts the app from its launcher activity, as a tap on its icon does. */
    public Phone boot() {
        server();
        providers();
        online();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        launcher.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).getComponentInfo().getComponentName());
        open(launcher, null);
        idle();
        return this;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app's pending work until nothing has happened for a while. */
    public void idle() {
        // the app's clock runs 10 times faster than the real one, so that its animations and delays pass quickly
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (follow()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens what the top activity started, closes what finished; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        Activity top = activity();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next);
                changed = true;
            }
        }
        while (!stack.isEmpty() && activity().isFinishing()) {
            close();
            changed = true;
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, ShadowActivity.IntentForResult request) {
        ComponentName component = intent.getComponent();
        String app = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        if (component == null || !component.getPackageName().equals(app)) {
            events.add("intent to another app: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            events.add("no such activity: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroyTop();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i) {
                        destroyTop();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent));
        requests.add(request);
        stack.get(stack.size() - 1).setup();
    }

    private void destroyTop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        requests.remove(requests.size() - 1);
        top.pause().stop().destroy();
    }

    private void close() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        ShadowActivity.IntentForResult request = requests.get(requests.size() - 1);
        ShadowActivity shadow = shadowOf(top.get());
        destroyTop();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (request != null && request.requestCode >= 0) {
                shadowOf(below.get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.restart().resume();
        }
    }

    // ---- what the user sees and does

    /** The screen: activity, fragments, open dialog, then each shown view with an id or a text; then events. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("activity: ").append(activity == null ? "none" : activity.getClass().getSimpleName()).append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments(fragment, out, "fragment: ");
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            views(dialog.getWindow().getDecorView(), out, "  ");
        }
        if (activity != null) {
            views(activity.getWindow().getDecorView(), out, "");
        }
        for (String event : events) {
            out.append(event).append('\n');
        }
        events.clear();
        return out.toString();
    }

    private static void fragments(Fragment fragment, StringBuilder out, String prefix) {
        if (!fragment.isAdded() || fragment.isHidden()) {
            return;
        }
        out.append(prefix).append(fragment.getClass().getSimpleName()).append('\n');
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            fragments(child, out, "  " + prefix);
        }
    }

    private static void views(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            out.append(indent).append(id == null ? "-" : id).append("  ").append(view.getClass().getSimpleName());
            if (hasText) {
                out.append("  \"").append(text).append('"');
            }
            if (hint != null && hint.length() > 0) {
                out.append("  hint: \"").append(hint).append('"');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append("  checked");
            }
            if (!view.isEnabled()) {
                out.append("  disabled");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), out, indent);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown view with this id name, or with this text ("quoted"), in the open dialog first. */
    public View find(String target) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), target) : null;
        if (found == null && activity() != null) {
            found = find(activity().getWindow().getDecorView(), target);
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing shown as " + target);
        }
        return found;
    }

    private static View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean byText = target.startsWith("\"");
        if (byText ? view instanceof TextView && ((TextView) view).getText().toString().equals(target.replace("\"", ""))
                : target.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String target) {
        View view = find(target);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
        idle();
    }

    public void back() {
        activity().onBackPressed();
        idle();
    }
}
