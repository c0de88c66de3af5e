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
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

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
 * finished activities, and runs the main looper while the app's threads talk to the server.
 */
public class AppHost {
    public final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Object[]> forResult = new HashMap<>(); // child -> {parent, requestCode, intent}
    private int startId;

    public AppHost() {
        app = RuntimeEnvironment.getApplication();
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
            if (c == null) {
                c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
                services.put(cls, c);
                android.os.IBinder b = c.get().onBind(intent);
                if (b != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), b);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void start(Intent intent, Activity parent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("[host] outside the app: " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        try {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            if (parent != null && requestCode >= 0) forResult.put(c.get(), new Object[] {parent, requestCode, intent});
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Activity act = c.get();
        boolean wasTop = index == stack.size();
        if (!act.isDestroyed()) {
            try { c.pause().stop().destroy(); } catch (RuntimeException e) { c.destroy(); }
        }
        Object[] fr = forResult.remove(act);
        if (fr != null && !((Activity) fr[0]).isDestroyed()) {
            ShadowActivity sa = shadowOf(act);
            shadowOf((Activity) fr[0]).receiveResult((Intent) fr[2], sa.getResultCode(), sa.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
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

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public void back() {
        top().onBackPressed();
        pump();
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
        String t = ShadowToast.getTextOfLatestToast();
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
