package com.velmenex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonObject;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.ActivityUtils;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does under Robolectric: the server replacement on a free loopback port with the app's
 * server setting pointing at it, the launcher from the manifest, and the activities the app starts in turn.
 */
public final class AppDriver {
    private static int port;
    private static final String MARK = "[stubserver] ";
    private static final List<String> SERVER_LOG = Collections.synchronizedList(new ArrayList<>());
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Intent> elsewhere = new ArrayList<>();

    /** Starts the server replacement (once per JVM) and points the app's setting at it. */
    public static synchronized int startServer() throws IOException {
        captureServerLog();
        if (port == 0) {
            StubServer.start(0);
            port = StubServer.getPort();
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + port);
        }
        return port;
    }

    /**
     * Starts the server replacement anew with its starting records (on a new free port) and points the app's
     * setting at it, so what one test changed in the records does not reach the next.
     */
    public static synchronized int freshServer() throws IOException {
        captureServerLog();
        SERVER_LOG.clear();
        StubServer.start(0);
        port = StubServer.getPort();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + port);
        return port;
    }

    /**
     * Test code only: the paid state that a purchase would give, set on the user's record in the running server
     * replacement (its starting records make no one paid). Set it before the user logs in: the app keeps the
     * record it got at login.
     */
    public static void makeMember(int userId) {
        JsonObject u = StubServer.store().user(userId);
        u.addProperty("userVip", "True");
        u.addProperty("vipYear", 1);
        u.addProperty("vipSurplusDays", 365);
        u.addProperty("closeVipTime", java.time.LocalDate.now().plusDays(365).toString());
    }

    /** Test code only: adds bought coins (px) to the user's record, as a recharge would (see {@link #makeMember}). */
    public static void giveCoins(int userId, int coins) {
        JsonObject u = StubServer.store().user(userId);
        u.addProperty("px", stubserver.Store.num(u, "px", 0) + coins);
    }

    /**
     * A driver for a new app process. Robolectric gives each test a new application and empty preferences, but
     * the app's singletons keep what an earlier test left in them; they are set back here to what a new process
     * starts with (no user in memory, no user agent, no open screens, no pending deep link, no shared folders).
     */
    public AppDriver() {
        try {
            WTActivityManager.INSTANCE.finishAllActivity();
            setStatic(WTUserManager.INSTANCE, "currentUser", null);
            setStatic(WTUserManager.INSTANCE, "initUserInfoListener", null);
            setStatic(ActivityUtils.class, "huoId", null);
            setStatic(ActivityUtils.class, "isFirstLogin", false);
            // the search's chosen origin and destination live only in the process
            com.velmenex.android.utils.AreaUtils.setFromArea(null);
            com.velmenex.android.utils.AreaUtils.setToArea(null);
            MyApplication.userAgent = "";
            MyApplication.APP_STATUS = -1;
            // FileProvider keeps the folders it shares (this test's temporary folders) from the first use on.
            setStatic(FileProvider.class, "sCache", new HashMap<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Object owner, String name, Object value) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner instanceof Class ? null : owner, value);
    }

    /** Ends every activity this driver started (as the process ending would), so none is left to a later test. */
    public void close() {
        // requests still on their way answer into the next test's app otherwise: let them land first (3 s at most)
        okhttp3.Dispatcher calls = com.velmenex.android.httpfactory.HttpRequest.instance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 3000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // an activity the app itself left half-closed: nothing more to end
            }
        }
        controllers.clear();
        WTActivityManager.INSTANCE.finishAllActivity();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in any window (popups and dialogs first), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) throws ReflectiveOperationException {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    /** The shown text view whose text is exactly this, in any window (popups and dialogs first), or null. */
    public static TextView text(String text) throws ReflectiveOperationException {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The server replacement's log lines since it was last started fresh, one a request
     * ("GET /path?query {params} -> status body"), without its "[stubserver] " mark.
     */
    public static List<String> serverLog() {
        synchronized (SERVER_LOG) {
            return new ArrayList<>(SERVER_LOG);
        }
    }

    /** The log lines of requests whose path starts with this one (compared without case, as the server routes). */
    public static List<String> served(String path) {
        List<String> out = new ArrayList<>();
        for (String line : serverLog()) {
            String[] parts = line.split(" ", 3);
            String uri = parts.length > 1 ? parts[1] : "";
            if (uri.toLowerCase(Locale.ROOT).startsWith(path.toLowerCase(Locale.ROOT))) {
                out.add(line);
            }
        }
        return out;
    }

    /** The reply body a log line of {@link #serverLog()} shows (the text after "-> status "). */
    public static String replyBody(String logLine) {
        String reply = logLine.substring(logLine.lastIndexOf(" -> ") + 4);
        return reply.substring(reply.indexOf(' ') + 1);
    }

    private static void captureServerLog() {
        if (!(System.out instanceof LogTee)) {
            System.setOut(new LogTee(System.out));
        }
    }

    /** Passes all output on and keeps the server replacement's log lines. */
    private static final class LogTee extends PrintStream {
        LogTee(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            if (line != null && line.startsWith(MARK)) {
                SERVER_LOG.add(line.substring(MARK.length()));
            }
            super.println(line);
        }
    }

    /** Starts the activity that the manifest declares as the launcher. */
    public Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts an activity of this app from the intent its callers build, as the app's own startActivity would. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent);
    }

    /**
     * Brings this screen back to the front, as Android does when the screens started over it have closed: it is
     * paused and resumed, so what it does on resume (a reload, say) runs again.
     */
    public void backTo(Activity screen) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Whether the intent names an activity of this app (other apps' screens and web links are not run here). */
    private static boolean isOurs(Intent intent) {
        try {
            Class.forName(intent.getComponent().getClassName());
            return RuntimeEnvironment.getApplication().getPackageName().equals(intent.getComponent().getPackageName());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The intents the app started that go out of it (another app, a web page), oldest first. */
    public List<Intent> startedElsewhere() {
        return new ArrayList<>(elsewhere);
    }

    /** The user leaves the newest screen for another app (a phone call) and comes back to it, as the system runs it. */
    public void leaveAndComeBack() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().restart().start().resume();
                return;
            }
        }
    }

    /** The newest activity that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Lets the app's own flow run for the given time of the app's clock: the main looper's tasks and timers, the
     * worker threads' replies, and each activity the app starts.
     */
    public Activity run(Duration appTime) throws Exception {
        long steps = Math.max(1, appTime.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            step();
        }
        return current();
    }

    /** A condition on the app's state, checked between steps of {@link #runUntil}. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Lets the app's flow run (as {@link #run}) until the condition holds, for at most the given time of the app's
     * clock. Returns whether it holds.
     */
    public boolean runUntil(Duration limit, Condition done) throws Exception {
        long steps = Math.max(1, limit.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            if (done.holds()) {
                return true;
            }
            step();
        }
        return done.holds();
    }

    /** 100 ms of the app's clock: the replies of worker threads, the looper's due tasks, the started activities. */
    private void step() throws Exception {
        for (int wait = 0; wait < 20; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && isOurs(next)) {
                start(next);
            } else {
                elsewhere.add(next);
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Every window on screen: the activities' and the popups' and dialogs' root views, bottom to top. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws ReflectiveOperationException {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        all.removeIf(v -> !v.isShown());
        return all;
    }

    /** The visible text of the top screen, one line a view. */
    public static String visibleText() throws ReflectiveOperationException {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen (the activity's window with each popup and dialog over it) into a PNG file. */
    public static void screenshot(String file) throws Exception {
        List<View> roots = windows();
        View base = roots.get(0);
        for (View root : roots) {
            if (root.getWidth() * root.getHeight() > base.getWidth() * base.getHeight()) {
                base = root;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
