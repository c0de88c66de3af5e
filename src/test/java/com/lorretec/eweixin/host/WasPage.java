package com.lorretec.eweixin.host;

import android.app.Activity;
import android.webkit.WebView;

import com.lorretec.evterel.was.webruntime.JS2JavaProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A web app's page as its script uses the runtime (see {@link Browser}): what www/easymicore.js does in the page, done
 * here through the same bridge object, window.__js2java_proxy. Was.exec(plugin, action, args, ...) becomes
 * {@link #exec}: the args go as a JSON object of strings with the callback ID "plugin_N"; the answer is the
 * Was.callback(...) script the runtime sends back ({@link #answer}).
 */
public final class WasPage {
    private static final Pattern EVENT = Pattern.compile("^Was\\.fireEvent\\('([^']*)',(\\d+),\\{(.*)\\}\\);$", Pattern.DOTALL);
    public final AppHost h;
    public final Activity activity;
    public final WebView view;
    private int seq;

    public WasPage(AppHost h, Activity activity) {
        this.h = h;
        this.activity = activity;
        this.view = WasFlows.pageLoaded(h, activity);
    }

    public JS2JavaProxy bridge() {
        JS2JavaProxy p = Browser.js(view, "__js2java_proxy");
        if (p == null) throw new AssertionError("no __js2java_proxy on the page");
        return p;
    }

    /** The core script's last step once injected: the page takes events from now on. */
    public WasPage ready() {
        h.enterProcessOf(activity);
        bridge().registerEventProcess();
        return this;
    }

    /** Was.exec(plugin, action, {k: v, ...}, success, fail): returns the callback ID. */
    public String exec(String plugin, String action, String... kv) {
        try {
            JSONObject a = new JSONObject();
            for (int i = 0; i + 1 < kv.length; i += 2) a.put(kv[i], kv[i + 1]);
            String id = plugin + "_" + (++seq);
            h.enterProcessOf(activity);
            bridge().exec(plugin, action, a.toString(), id);
            h.pump();
            return id;
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the answer to callback id: {retCode, data, keepCallback} (0 is success). */
    public String[] answer(String id, long timeoutMs) {
        h.waitFor("answer to " + id, () -> Browser.callback(view, id) != null, timeoutMs);
        return Browser.callback(view, id);
    }

    public String[] answer(String id) {
        return answer(id, 20000);
    }

    /** exec then answer. */
    public String[] call(String plugin, String action, String... kv) {
        return answer(exec(plugin, action, kv));
    }

    /** The data of every event name fired at the page so far (the object literal's text), oldest first. */
    public List<String> events(String name) {
        List<String> out = new ArrayList<>();
        for (String s : new ArrayList<>(Browser.scripts(view))) {
            Matcher m = EVENT.matcher(s);
            if (m.matches() && m.group(1).equals(name)) out.add(m.group(3));
        }
        return out;
    }
}
