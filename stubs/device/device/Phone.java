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
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.EsarServer;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    static {
        // a spinner tells its listener of a new selection at its next layout, as on a phone (Robolectric's would tell it
        // at once, inside setSelection, before the view is even attached)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private static EsarServer server;
    /** The app for which the server was last reset. */
    private static Application serverFor;
    /** The app whose content providers have been created. */
    private static Application providersOf;

    /** The screens the app has open, the top one last, with the request each was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /** The last request for a result made to another app (or the permission controller), and who made it. */
    private ShadowActivity.IntentForResult pending;
    private Activity pendingFrom;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The phone's media store, where a camera writes and from which a gallery picks. */
    private static Gallery gallery;
    /** Toasts and intents to other apps since the last look at the screen. */
    public final List<String> events = new ArrayList<>();
    private int toastsSeen;

    /** The server stand-in, started once for this process, and the app pointed at it; a new app finds it as seeded. */
    public static EsarServer server() {
        if (server == null) {
            server = EsarServer.start(0);
            System.setProperty("esar.api", server.url());
        }
        if (serverFor != RuntimeEnvironment.getApplication()) {
            serverFor = RuntimeEnvironment.getApplication();
            server.reset();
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
            // On a phone these are created before Application.onCreate; here the application is
            // already created when they are.
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Activities of libraries that stand for another app: Google's sign-in (Play services), Facebook's login. */
    private static boolean otherApp(String activity) {
        return activity.startsWith("com.google.android.gms.") || activity.startsWith("com.facebook.");
    }

    /** The phone's media store (MediaStore's "media" authority), created once for this app. */
    public static Gallery gallery() {
        if (gallery == null || gallery.getContext() != RuntimeEnvironment.getApplication()) {
            gallery = Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
        }
        return gallery;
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
        gallery();
        Pictures.install(RuntimeEnvironment.getApplication(), server.url());
        Maps.install();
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

    /**
     * Runs the app's pending work until it is done. While a thread of the app works (a call to the server and the
     * server's answer, an AsyncTask, an executor's task) the main looper runs what is due and the app's clock stands
     * still; once none works, the clock moves on in steps of 100 ms, running what falls due, until 3 s of the app's
     * time have passed with no background work and no screen opened or closed. Repeating animations and polls always
     * leave a next task on the looper, so it does not wait for the looper to empty; a minute of real time ends it.
     */
    public void idle() {
        long quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 3000 && System.currentTimeMillis() < end) {
            if (working()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                quiet += 100;
            }
            if (activity() != null) {
                draw(activity().getWindow().getDecorView());
            }
            if (follow()) {
                quiet = 0;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Whether a thread of the app (the threads it started, in this thread's group) is at work: running or waiting for a
     * lock. The server stand-in's dispatcher, waiting for connections in its selector, is not at work.
     */
    private static boolean working() {
        Thread[] threads = new Thread[Thread.currentThread().getThreadGroup().activeCount() + 16];
        int count = Thread.currentThread().getThreadGroup().enumerate(threads);
        for (int i = 0; i < count; i++) {
            Thread thread = threads[i];
            Thread.State state = thread.getState();
            if (thread == Thread.currentThread() || state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                continue;
            }
            StackTraceElement[] stack = thread.getStackTrace();
            if (state == Thread.State.BLOCKED || stack.length == 0 || !stack[0].getClassName().equals("sun.nio.ch.EPoll")) {
                return true;
            }
        }
        return false;
    }

    /**
     * What drawing the screen does besides painting (Robolectric's windows do not draw): each view's computeScroll,
     * which moves scrollers on, e.g. a drawer sliding open or a pager settling.
     */
    private static void draw(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            draw(((ViewGroup) view).getChildAt(i));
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
        // When several toasts are shown between two looks, one event with the latest text is
        // added; a phone shows each.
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
        // An intent outside the app, or to a library's sign-in or login screen, starts nothing
        // here, unlike on a phone; it is listed as an event, and a request for a result is kept
        // for result to answer.
        if (component == null || !component.getPackageName().equals(app) || otherApp(component.getClassName())) {
            if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
                events.add("permission request: " + String.join(", ", intent.getStringArrayExtra(PERMISSION_NAMES)));
            } else {
                events.add("intent to another app: " + intent);
            }
            if (request != null && request.requestCode >= 0) {
                pending = request;
                pendingFrom = activity();
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            events.add("no such activity: " + component.getClassName());
            return;
        }
        // Only CLEAR_TASK and CLEAR_TOP are honored: other flags (SINGLE_TOP, REORDER_TO_FRONT)
        // and the manifest's launch modes are ignored here, so each start stacks a new activity.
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
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        stack.add(screen);
        requests.add(request);
        screen.create();
        pages(screen.get().getWindow().getDecorView());
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** The screen's web views tell their client when a page starts and finishes loading, as a phone's do. */
    private static void pages(View view) {
        if (view instanceof WebView) {
            shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pages(((ViewGroup) view).getChildAt(i));
        }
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
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            views(dialog.getWindow().getDecorView(), out, "  ");
            ListView list = dialogList(dialog);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append("  entry ").append(i).append("  \"").append(list.getAdapter().getItem(i)).append("\"\n");
            }
        }
        if (activity != null) {
            views(activity.getWindow().getDecorView(), out, "");
            Maps.Map map = Maps.shown(activity.getWindow().getDecorView());
            if (map != null) {
                out.append(map.describe());
            }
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
            if (view instanceof RatingBar) {
                out.append("  rating: ").append(((RatingBar) view).getRating());
            } else if (view instanceof RangeSeekBar) {
                out.append("  value: ").append(((RangeSeekBar<?>) view).getSelectedMaxValue());
            }
            if (Pictures.shown(view) != null) {
                out.append("  picture ").append(Pictures.shown(view));
            } else if (view instanceof ImageView && art(((ImageView) view).getDrawable()) != null) {
                out.append("  image ").append(art(((ImageView) view).getDrawable()));
            }
            if (art(view.getBackground()) != null) {
                out.append("  background ").append(art(view.getBackground()));
            }
            if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
                out.append("  desc: \"").append(view.getContentDescription()).append('"');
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

    /** The name of the app's own drawable that a drawable was made from, or null. */
    private static String art(Drawable drawable) {
        int res = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        Context app = RuntimeEnvironment.getApplication();
        try {
            String name = res > 0 && app.getPackageName().equals(app.getResources().getResourcePackageName(res))
                    ? app.getResources().getResourceEntryName(res) : null;
            return name == null || name.matches("(abc|mtrl|design|material|m3|notification|common|googleg|tooltip)_.*")
                    ? null : name;   // the libraries' own drawables are not the app's art
        } catch (RuntimeException e) {
            return null;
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

    /** The dialog shown last that is still showing, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The list of entries of a list dialog (AlertDialog setItems/setAdapter, or a list view set as its view), or null. */
    private static ListView dialogList(Dialog dialog) {
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView() : null;
        return list != null ? list : firstList(dialog.getWindow().getDecorView());
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The shown view with this id name, or with this text ("quoted"), in the open dialog first. */
    public View find(String target) {
        Dialog dialog = dialog();
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), target) : null;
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
        // A click with no touch events, so touch listeners do not see it, unlike a finger's tap.
        view.performClick();
        idle();
    }

    /**
     * The text replaces the field's content in one change, with no key events or input method,
     * unlike typing on a phone.
     */
    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
        idle();
    }

    public void back() {
        activity().onBackPressed();
        idle();
    }

    /** Picks entry index of a spinner, list or recycler view (an item click), or of the open list dialog ("dialog"). */
    public void select(String target, int index) {
        View view = "dialog".equals(target) && dialog() != null ? dialogList(dialog()) : find(target);
        if (view instanceof AbsSpinner) {
            ((AbsSpinner) view).setSelection(index);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getAdapter().getItemId(index));
        } else if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            recycler.scrollToPosition(index);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
            recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                throw new IllegalArgumentException(target + " has no entry " + index);
            }
            holder.itemView.performClick();
        } else {
            throw new IllegalArgumentException(target + " is no spinner or list");
        }
        idle();
    }

    /** Answers the open date picker: Android's, the Hijri one (the date read in its calendar), or a CalendarPickerView day. */
    public void date(String date) {
        String[] ymd = date.split("-");
        int year = Integer.parseInt(ymd[0]), month = Integer.parseInt(ymd[1]) - 1, day = Integer.parseInt(ymd[2]);
        HijriDatePickerDialog hijri = hijriPicker();
        Dialog dialog = dialog();
        if (hijri != null) {
            try {
                java.lang.reflect.Field listener = HijriDatePickerDialog.class.getDeclaredField("listener");
                listener.setAccessible(true);
                ((HijriDatePickerDialog.OnDateSetListener) listener.get(hijri)).onDateSet(hijri, year, month, day);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            hijri.dismiss();
        } else if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(year, month, day);
            ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            View cell = calendarDay(activity().getWindow().getDecorView(), year, month, day);
            if (cell == null) {
                throw new IllegalArgumentException("no date picker open, no day " + date + " shown");
            }
            cell.performClick();
        }
        idle();
    }

    private HijriDatePickerDialog hijriPicker() {
        for (android.app.Fragment fragment : activity().getFragmentManager().getFragments()) {
            if (fragment instanceof HijriDatePickerDialog && fragment.isAdded()) {
                return (HijriDatePickerDialog) fragment;
            }
        }
        return null;
    }

    /** The day cell of a shown CalendarPickerView (each cell's tag is its day's Calendar). */
    private static View calendarDay(View view, int year, int month, int day) {
        if (view.getTag() instanceof Calendar && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
            Calendar cal = (Calendar) view.getTag();
            if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && cal.get(Calendar.DAY_OF_MONTH) == day) {
                return view;
            }
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = calendarDay(((ViewGroup) view).getChildAt(i), year, month, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the open time picker (hh:mm). */
    public void time(String time) {
        String[] hm = time.split(":");
        Dialog dialog = dialog();
        if (!(dialog instanceof TimePickerDialog)) {
            throw new IllegalArgumentException("no time picker open");
        }
        ((TimePickerDialog) dialog).updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Pulls a SwipeRefreshLayout down: it shows refreshing and calls the listener the screen set. */
    public void refresh(String target) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) find(target);
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            if (listener.get(layout) != null) {
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /**
     * Moves a slider as a finger dragging it to this value does: a range seek bar's upper thumb, its listener told the
     * values as at the drag's end; a rating bar is touched at that many stars, its own touch listener seeing it first.
     */
    @SuppressWarnings("unchecked")
    public void slide(String target, double value) {
        View view = find(target);
        if (view instanceof RangeSeekBar) {
            RangeSeekBar<Number> bar = (RangeSeekBar<Number>) view;
            bar.setSelectedMaxValue(bar.getAbsoluteMaxValue() instanceof Integer ? (Number) (int) value : value);
            try {
                java.lang.reflect.Field listener = RangeSeekBar.class.getDeclaredField("listener");
                listener.setAccessible(true);
                if (listener.get(bar) != null) {
                    ((RangeSeekBar.OnRangeSeekBarChangeListener<Number>) listener.get(bar))
                            .onRangeSeekBarValuesChanged(bar, bar.getSelectedMinValue(), bar.getSelectedMaxValue());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (view instanceof RatingBar) {
            RatingBar bar = (RatingBar) view;
            float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            float x = bar.getPaddingLeft() + width * (float) (value - 0.25) / bar.getNumStars();
            if (bar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                x = bar.getWidth() - x;
            }
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
                bar.dispatchTouchEvent(event);
                event.recycle();
            }
        } else {
            throw new IllegalArgumentException(target + " is no slider or rating bar");
        }
        idle();
    }

    /**
     * Answers the last request the app made to another app, as that app would: a permission request granted (ok) or
     * refused; a camera (ACTION_IMAGE_CAPTURE) writing the file's picture to EXTRA_OUTPUT, or else returning it as the
     * "data" bitmap; Google sign-in and Facebook login with the user of the JSON file (see Google, Facebook); any other
     * pick (gallery, files) with a media store Uri of a copy of the file. cancel: RESULT_CANCELED without data.
     */
    public void result(boolean ok, String file) {
        if (pending == null) {
            throw new IllegalStateException("no request to another app is open");
        }
        if (file != null && !new java.io.File(file).exists() && new java.io.File("..", file).exists()) {
            file = new java.io.File("..", file).getPath(); // named from the repository root, read from the app module
        }
        Intent request = pending.intent;
        Activity from = pendingFrom;
        if (ok && file == null && !REQUEST_PERMISSIONS.equals(request.getAction())) {
            throw new IllegalArgumentException("result ok needs a file");
        }
        pending = null;
        int code = ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        Intent data = null;
        String action = request.getAction() == null ? "" : request.getAction();
        String component = request.getComponent() == null ? "" : request.getComponent().getClassName();
        if (action.equals(REQUEST_PERMISSIONS)) {
            String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (ok) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
            }
            code = Activity.RESULT_OK;
            data = new Intent(REQUEST_PERMISSIONS).putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        } else if (ok && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (java.io.OutputStream out = from.getContentResolver().openOutputStream(output)) {
                    out.write(java.nio.file.Files.readAllBytes(new java.io.File(file).toPath()));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                data = new Intent();
            } else {
                // Without EXTRA_OUTPUT the whole picture is returned as "data" here; a camera app
                // returns only a small thumbnail.
                data = new Intent().putExtra("data", BitmapFactory.decodeFile(file));
            }
        } else if (ok && component.startsWith("com.google.android.gms.")) {
            data = Google.result(new java.io.File(file));
        } else if (ok && component.startsWith("com.facebook.")) {
            data = Facebook.result(request, new java.io.File(file));
        } else if (ok) {
            data = new Intent().setData(gallery().add(new java.io.File(file)));
        }
        shadowOf(from).receiveResult(request, code, data);
        idle();
    }

    private Maps.Map map() {
        Maps.Map map = Maps.shown(activity().getWindow().getDecorView());
        if (map == null) {
            throw new IllegalStateException("no map shown");
        }
        return map;
    }

    /** Taps the shown map at these coordinates (the app's OnMapClickListener). */
    public void map(double latitude, double longitude) {
        try {
            map().tap(new LatLng(latitude, longitude));
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Taps marker index of the shown map (as screen lists them). */
    public void marker(int index) {
        try {
            map().tap(map().markers.get(index));
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Sets the phone's position: fused location (PhoneLocation) and LocationManager's GPS and network providers. */
    public void location(double latitude, double longitude) {
        PhoneLocation.set(latitude, longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // Accuracy is always 10 m here, whatever a real fix would report.
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
        idle();
    }
}
