package com.lorretec.eweixin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host under Robolectric: does for the app what the system would do on a device. It
 * starts the services the app starts (and hands their binders to bindService), launches the
 * activities it starts, pauses the one below, brings back results of startActivityForResult, ends
 * finished activities, gives the window in front the focus, and runs the main looper while the app's threads talk to the server.
 */
public class AppHost {
    public final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Object[]> forResult = new HashMap<>(); // child -> {parent, requestCode, intent}
    /** Intents the app sent outside itself (camera, picker, installer, ...), oldest first: see {@link #answer}. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Intent, Object[]> outsideFor = new HashMap<>(); // intent -> {parent, requestCode}
    private int startId;

    public AppHost() {
        app = RuntimeEnvironment.getApplication();
        // a new process has no screens: the app's stack of screens is static and outlives an earlier test here
        com.lorretec.common.activity.ActivityManager.getInstance().finishAll();
    }

    /** The launcher, as a person starts the app. */
    public Activity launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(i, null, -1);
        pump();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    /** One round of what the system does; returns true while something happened. */
    public boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean moved = false;
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            startService(s);
            moved = true;
        }
        while ((s = shadowOf(app).getNextStoppedService()) != null) {
            stopService(s);
            moved = true;
        }
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            // each start stands in both of Robolectric's lists: take it from the plain one too
            if (shadowOf(app).peekNextStartedActivity() == r.intent) shadowOf(app).getNextStartedActivity();
            Activity parent = top();
            start(r.intent, parent, r.requestCode);
            moved = true;
        }
        Intent a;
        while ((a = shadowOf(app).getNextStartedActivity()) != null) {
            start(a, top(), -1);
            moved = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity act = stack.get(i).get();
            if (act.isFinishing() || act.isDestroyed()) {
                finish(i);
                moved = true;
            }
        }
        if (top() != null && shadowOf(top()).isTaskMovedToBack()) {
            taskToBack(top());
            moved = true;
        }
        if (windowFocus()) moved = true;
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    public void pump() {
        for (int i = 0; i < 50 && step(); i++) { }
    }

    /** Runs the host until cond holds, or fails after timeoutMs. */
    public void waitFor(String what, BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            pump();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public void waitForScreen(Class<? extends Activity> cls, long timeoutMs) {
        waitFor(cls.getSimpleName(), () -> top() != null && top().getClass() == cls, timeoutMs);
    }

    /** Lets time pass on the host: the app's threads and the main looper run. */
    public void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            pump();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private void startService(Intent intent) {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) return;
        ServiceController<? extends Service> c = services.get(cls);
        try {
            enterProcess(app.getPackageManager().getServiceInfo(intent.getComponent(), 0).processName);
            if (c == null) {
                c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
                services.put(cls, c);
                android.os.IBinder b = c.get().onBind(intent);
                if (b != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), b);
                runningServices();
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void stopService(Intent intent) {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        ServiceController<? extends Service> c = cls == null ? null : services.remove(cls);
        if (c == null) return;
        try {
            String proc = app.getPackageManager().getServiceInfo(intent.getComponent(), 0).processName;
            enterProcess(proc);
            c.destroy();
            runningServices();
            if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
                // the service ended its own process: its state is gone
                org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
                processes.remove(proc);
                if (proc.equals(currentProcess)) currentProcess = null;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** What ActivityManager.getRunningServices tells the app: the services started here and not stopped. */
    private void runningServices() {
        List<android.app.ActivityManager.RunningServiceInfo> l = new ArrayList<>();
        for (String cls : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo i = new android.app.ActivityManager.RunningServiceInfo();
            i.service = new ComponentName(app, cls);
            i.pid = android.os.Process.myPid();
            i.started = true;
            l.add(i);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(l);
    }

    private void start(Intent intent, Activity parent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("[host] outside the app: " + intent);
                outside.add(intent);
                if (parent != null && requestCode >= 0) outsideFor.put(intent, new Object[] {parent, requestCode});
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        try {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            android.content.pm.ActivityInfo ai = app.getPackageManager().getActivityInfo(cn, 0);
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !stack.isEmpty() && stack.get(0).get().getClass() == cls) {
                // the launcher's intent while the app runs (its icon, a notification): the app comes back as it stands
                if (inBackground) stack.get(stack.size() - 1).restart().resume();
                inBackground = false;
                return;
            }
            if (ai.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get().getClass() == cls && !c.get().isFinishing()) {
                        toFront(c, intent);
                        return;
                    }
                }
            }
            if (!stack.isEmpty() && !inBackground) stack.get(stack.size() - 1).pause().stop();
            inBackground = false;
            enterProcess(ai.processName);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            tasks.put(c.get(), parent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                    || ai.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK ? ai.taskAffinity : tasks.get(parent));
            if (parent != null && requestCode >= 0) forResult.put(c.get(), new Object[] {parent, requestCode, intent});
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity act = c.get();
        boolean wasTop = index == stack.size();
        String proc = processOf(act);
        enterProcess(proc);
        if (!act.isDestroyed()) {
            try { c.pause().stop().destroy(); } catch (RuntimeException e) { c.destroy(); }
        }
        if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
            // the activity ended its own process (a web-app process does on destroy): its state is gone
            org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
            processes.remove(proc);
            if (proc.equals(currentProcess)) currentProcess = null;
        }
        tasks.remove(act);
        Object[] fr = forResult.remove(act);
        if (fr != null && !((Activity) fr[0]).isDestroyed()) {
            ShadowActivity sa = shadowOf(act);
            shadowOf((Activity) fr[0]).receiveResult((Intent) fr[2], sa.getResultCode(), sa.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            enterProcess(processOf(stack.get(stack.size() - 1).get()));
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private boolean inBackground;

    /** The Home key: the app goes to the background (its top activity is paused and stopped) until it starts a screen or is launched again. */
    public void home() {
        if (!stack.isEmpty() && !inBackground) stack.get(stack.size() - 1).pause().stop();
        inBackground = true;
        pump();
    }

    // ---- window focus ----
    // Android's window manager gives the focus to the top-most focusable window of the activity in front (its own, or a
    // dialog or focusable popup over it) and takes it from the window that had it: both hear of it (onWindowFocusChanged).

    private View focused;

    private boolean windowFocus() {
        View next = null;
        if (!inBackground) {
            for (View w : windows()) {
                if (w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams)
                        w.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) next = w;
            }
        }
        if (next == focused) return false;
        if (focused != null && focused.isAttachedToWindow()) windowFocus(focused, false);
        focused = next;
        if (next != null) windowFocus(next, true);
        return true;
    }

    private void windowFocus(View window, boolean has) {
        Activity a = owner(window.getContext());
        if (a != null) enterProcessOf(a);
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(has);
    }

    // ---- tasks ----
    // An activity started with FLAG_ACTIVITY_NEW_TASK (or the launcher's, or a singleTask one) begins a
    // task named by its taskAffinity; others join their starter's task. A task moved to the back
    // (Activity.moveTaskToBack) goes under the others; a singleTask activity started again comes to
    // the front with the new intent (onNewIntent).

    private final Map<Activity, String> tasks = new HashMap<>();

    private void taskToBack(Activity a) {
        try {
            java.lang.reflect.Field f = ShadowActivity.class.getDeclaredField("isTaskMovedToBack");
            f.setAccessible(true);
            f.setBoolean(shadowOf(a), false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        String task = tasks.get(a);
        List<ActivityController<? extends Activity>> mine = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) if (task != null && task.equals(tasks.get(c.get()))) mine.add(c);
        if (mine.size() == stack.size()) return;
        stack.get(stack.size() - 1).pause().stop();
        stack.removeAll(mine);
        stack.addAll(0, mine);
        enterProcess(processOf(top()));
        stack.get(stack.size() - 1).restart().resume();
    }

    private void toFront(ActivityController<? extends Activity> c, Intent intent) {
        ActivityController<? extends Activity> was = stack.get(stack.size() - 1);
        if (was != c) {
            was.pause().stop();
            String task = tasks.get(c.get());
            List<ActivityController<? extends Activity>> mine = new ArrayList<>();
            for (ActivityController<? extends Activity> x : stack) if (task != null && task.equals(tasks.get(x.get()))) mine.add(x);
            stack.removeAll(mine);
            stack.addAll(mine);
        }
        enterProcess(processOf(c.get()));
        if (was != c) {
            c.newIntent(intent);
            c.restart().resume();
        } else {
            c.pause().newIntent(intent).resume();
        }
    }

    // ---- the app's other processes ----
    // Robolectric runs every process of the app in this one. The main process is the one Robolectric
    // started. A web-app process (android:process ":app0", ":app1", ":appservice") is started here
    // the first time one of its components starts, doing what EvteRelApplication.onCreate does for
    // a ":app" name; its own singletons (WasEngine, AidlManager, PluginManager) are swapped in while
    // its components run, and it is forgotten once it kills itself.

    private static final String[] PROCESS_SINGLETONS = {
            "com.lorretec.evterel.was.webruntime.WasEngine",
            "com.lorretec.evterel.aidl.AidlManager",
            "com.lorretec.evterel.was.plugin.PluginManager"};
    private final Map<String, Object[]> processes = new HashMap<>();
    private String currentProcess;

    /** The web-app process whose singletons are in place (null: none started or the last one ended). */
    public String currentProcess() {
        return currentProcess;
    }

    /** Puts in place the singletons of a's process (what runs next runs there, e.g. a page's script). */
    public void enterProcessOf(Activity a) {
        enterProcess(processOf(a));
    }

    private String processOf(Activity a) {
        try {
            return app.getPackageManager().getActivityInfo(a.getComponentName(), 0).processName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void enterProcess(String name) {
        if (name == null || !name.contains(":app") || name.equals(currentProcess)) return;
        try {
            if (currentProcess != null) processes.put(currentProcess, singletons(null));
            currentProcess = name;
            Object[] own = processes.get(name);
            if (own != null) {
                singletons(own);
                return;
            }
            own = new Object[PROCESS_SINGLETONS.length];
            for (int i = 0; i < own.length; i++) {
                java.lang.reflect.Constructor<?> k = Class.forName(PROCESS_SINGLETONS[i]).getDeclaredConstructor();
                k.setAccessible(true);
                own[i] = k.newInstance();
            }
            singletons(own);
            processes.put(name, own);
            // EvteRelApplication.onCreate for a ":app" process (Config and logging are this JVM's already)
            app.startService(new Intent(app, com.lorretec.evterel.engine.EngineService.class));
            com.lorretec.evterel.was.webruntime.WasEngine.getInstance().init(app);
            ((com.lorretec.evterel.EvteRelApplication) app).onInitAppProcess();
            if (!name.contains(":appservice"))
                com.lorretec.evterel.aidl.AidlManager.getInstance().init(app, com.lorretec.evterel.was.webruntime.WasEngine.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts set in place of the singletons (when not null) and returns those that were in place. */
    private static Object[] singletons(Object[] set) throws ReflectiveOperationException {
        Object[] was = new Object[PROCESS_SINGLETONS.length];
        for (int i = 0; i < was.length; i++) {
            java.lang.reflect.Field f = Class.forName(PROCESS_SINGLETONS[i]).getDeclaredField("instance");
            f.setAccessible(true);
            was[i] = f.get(null);
            if (set != null) f.set(null, set[i]);
        }
        return was;
    }

    /** Plays the outside app that got request (see {@link #outside}): hands its result back to the activity that asked. */
    public void answer(Intent request, int resultCode, Intent data) {
        Object[] p = outsideFor.remove(request);
        if (p == null) throw new AssertionError("no activity waits for the result of " + request);
        shadowOf((Activity) p[0]).receiveResult(request, resultCode, data);
        pump();
    }

    // ---- what a person sees and does ----

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new AssertionError("no id " + name);
        return id;
    }

    /** The windows on screen, the top one last: activities, dialogs, popup windows. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = wmg.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : new ArrayList<>((List<View>) f.get(wmg))) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                Activity owner = owner(v.getContext());
                boolean otherDecor = false;
                for (ActivityController<? extends Activity> c : stack)
                    if (c.get() != top() && c.get().getWindow().peekDecorView() == v) otherDecor = true;
                if (!otherDecor && (owner == null || owner == top())) out.add(v);
            }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Activity owner(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The view with that id name in the top-most window that has one. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String idName) {
        int id = id(idName);
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = w.get(i).findViewById(id);
            if (v != null) return (V) v;
        }
        View v = top() == null ? null : top().findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + (top() == null ? "no activity" : top().getClass().getSimpleName()));
        return (V) v;
    }

    public void click(String idName) {
        View v = view(idName);
        if (!v.performClick()) throw new AssertionError(idName + " has no click handler");
        pump();
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        pump();
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The latest toast's text; for a toast with its own view, the texts in that view. */
    public String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (t == null && latest != null && latest.getView() != null) {
            StringBuilder sb = new StringBuilder();
            dump(latest.getView(), sb, "");
            t = sb.toString().trim();
        }
        return t;
    }

    /** An outside app opens uri (ACTION_VIEW in a new task), as the pay app sends the user back. */
    public void viewFromOutside(String uri) {
        app.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        pump();
    }

    /** The Back key, pressed and let go on the top activity (its onKeyDown may keep it; otherwise it goes back). */
    public void back() {
        Activity a = top();
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        pump();
    }

    /** Lets the main thread's clock run on by ms (the screens' delayed steps, animations). */
    public void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    /** The text view on screen that shows text, top window first, or null. */
    public TextView find(String text) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            TextView t = find(w.get(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text as a person does: the list row it stands in, or the nearest clickable view holding it. */
    public void tap(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen\n" + screen());
        tap(v);
    }

    /** Taps v as a person does: the list row it stands in, or the nearest clickable view holding it. */
    public void tap(View v) {
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                pump();
                return;
            }
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.performClick()) {
                pump();
                return;
            }
        }
        throw new AssertionError(v + " can't be tapped");
    }

    /** Long-presses the list row that shows text. */
    public void longPress(String text) {
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen\n" + screen());
        longPress(v);
    }

    /** Long-presses the list row that v stands in. */
    public void longPress(View v) {
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.getOnItemLongClickListener().onItemLongClick(list, child, pos, list.getItemIdAtPosition(pos));
                pump();
                return;
            }
        }
        throw new AssertionError(v + " is in no list");
    }

    /** A finger held on view idName for ms, then let go where it was, or, slideUp, after sliding up to the window's top. */
    public void hold(String idName, long ms, boolean slideUp) {
        View v = view(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, upY = slideUp ? 10 : y;
        Activity a = top();
        long t0 = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pump();
        idleFor(ms);
        passTime(ms);
        long t1 = android.os.SystemClock.uptimeMillis();
        if (slideUp) a.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t1, android.view.MotionEvent.ACTION_MOVE, x, upY, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t1, android.view.MotionEvent.ACTION_UP, x, upY, 0));
        pump();
    }

    /** The device's GPS and network providers are on and report a fix at lon, lat. */
    public void gps(double lon, double lat) {
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String p : new String[] {android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(p, true);
            shadowOf(lm).simulateLocation(fix(p, lon, lat, 0));
        }
        pump();
    }

    /** A location fix of provider, taken now. */
    public static android.location.Location fix(String provider, double lon, double lat, double alt) {
        android.location.Location l = new android.location.Location(provider);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setAltitude(alt);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** A tap on a text field: it takes the focus (Robolectric's activity keeps its own current focus). */
    public void focus(String id) {
        View v = view(id);
        v.requestFocus();
        shadowOf(top()).setCurrentFocus(v);
        pump();
    }

    /** Whether the latest toast contains text. */
    public boolean toastShows(String text) {
        String t = toast();
        return t != null && t.contains(text);
    }

    /** What the screen shows: the top activity, its dialog and toast, its texts with their ids. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append("   (stack:");
        for (ActivityController<? extends Activity> c : stack) sb.append(' ').append(c.get().getClass().getSimpleName());
        sb.append(")\n");
        List<View> w = windows();
        View decor = a == null ? null : a.getWindow().getDecorView();
        if (decor != null && !w.contains(decor)) dump(decor, sb, "  ");
        for (View root : w) {
            if (root != decor) sb.append("  [window]\n");
            dump(root, sb, root == decor ? "  " : "    ");
        }
        String t = toast();
        if (t != null) sb.append("  [toast] ").append(t).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            String name = v.getId() > 0 ? idName(v.getId()) : null;
            if ((t != null && t.length() > 0) || name != null) {
                sb.append(indent).append(v instanceof EditText ? "[edit] " : v.isClickable() ? "[button] " : "");
                if (name != null) sb.append(name).append(": ");
                sb.append(t == null || t.length() == 0 ? (h == null ? "" : "(" + h + ")") : t);
                if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
                sb.append('\n');
            }
        } else if (v.getId() > 0 && v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            sb.append(indent).append("[button] ").append(idName(v.getId())).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent);
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
