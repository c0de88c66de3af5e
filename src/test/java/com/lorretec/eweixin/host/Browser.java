package com.lorretec.eweixin.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web engine behind the app's WebViews (use with @Config(shadows = Browser.class)). Robolectric's WebView runs no
 * page: here a page load does what the engine tells the app on a device: a file:// page that exists, or an http page
 * whose answer is text, is started and finished (WebViewClient.onPageStarted/onPageFinished); a missing file or a failed
 * request reports onReceivedError; an http answer that is not HTML goes to the WebView's DownloadListener. No script
 * runs: every "javascript:" URL the app sends is kept ({@link #scripts}), and a test plays the page's script by calling
 * the objects the app added with addJavascriptInterface ({@link #js}). A page that loads the runtime's core script
 * (www/easymicore.js, copied into each app) has it register the page for events while it loads, as that script does.
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {
    private static final Map<WebView, List<String>> SCRIPTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Pattern CALLBACK = Pattern.compile("^Was\\.callback\\('([^']*)',(-?\\d+),(.*),(true|false)\\);$", Pattern.DOTALL);

    @RealObject
    private WebView view;
    private String page;

    public Browser() {
        // the engine's cookie store, in place before the first WebView uses it
        try {
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowCookieManager.class.getDeclaredField("cookieManager");
            f.setAccessible(true);
            if (!(f.get(null) instanceof Cookies)) f.set(null, new Cookies());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The cookie store: as the device's, a URL that names no web host (tel:, sms:, mailto:) has no cookies. */
    static final class Cookies extends android.webkit.RoboCookieManager {
        private static boolean web(String url) {
            return url != null && (url.startsWith("http://") || url.startsWith("https://") || !url.contains(":"));
        }

        @Override
        public String getCookie(String url) {
            return web(url) ? super.getCookie(url) : null;
        }

        @Override
        public String getCookie(String url, boolean privateBrowsing) {
            return web(url) ? super.getCookie(url, privateBrowsing) : null;
        }
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        open(url);
    }

    /** The page shown (the last URL loaded that is not a script). */
    @Implementation
    protected String getUrl() {
        return page;
    }

    private void open(String url) {
        if (url.startsWith("javascript:")) {
            scripts(view).add(url.substring("javascript:".length()));
            return;
        }
        final WebView v = view;
        final Handler main = new Handler(Looper.getMainLooper());
        if (url.startsWith("file://")) {
            page = url;
            final File f = new File(url.substring("file://".length()).replaceAll("[?#].*$", ""));
            main.post(() -> {
                if (f.isFile() && loadsCoreScript(f)) {
                    // the page's own <script src=".../easymicore.js"> runs while it loads: its last step
                    // registers the page for the runtime's events
                    Object bridge = js(v, "__js2java_proxy");
                    if (bridge != null) try {
                        bridge.getClass().getMethod("registerEventProcess").invoke(bridge);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
                finish(v, url, f.isFile() ? 0 : WebViewClient.ERROR_FILE_NOT_FOUND, "net::ERR_FILE_NOT_FOUND");
            });
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            new Thread(() -> {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    String type = c.getContentType() == null ? "" : c.getContentType();
                    String disposition = c.getHeaderField("Content-Disposition");
                    long length = c.getContentLengthLong();
                    int code = c.getResponseCode();
                    c.disconnect();
                    if (code < 400 && (disposition != null || !(type.startsWith("text/") || type.startsWith("application/json")))) {
                        main.post(() -> {
                            DownloadListener d = shadowOf(v).getDownloadListener();
                            if (d != null) d.onDownloadStart(url, "Mozilla/5.0 (Linux; Android)", disposition, type.replaceAll(";.*$", ""), length);
                        });
                    } else {
                        main.post(() -> {
                            page = url;
                            finish(v, url, code < 400 ? 0 : WebViewClient.ERROR_FILE_NOT_FOUND, "HTTP " + code);
                        });
                    }
                } catch (Exception e) {
                    main.post(() -> finish(v, url, WebViewClient.ERROR_CONNECT, String.valueOf(e)));
                }
            }).start();
        }
    }

    private static boolean loadsCoreScript(File page) {
        try {
            String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<script[^>]*src=\"([^\"]*easymicore\\.js)\"").matcher(html);
            return m.find() && new File(page.getParentFile(), m.group(1)).isFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static void finish(WebView v, String url, int error, String description) {
        WebViewClient c = shadowOf(v).getWebViewClient();
        if (c == null) return;
        c.onPageStarted(v, url, null);
        if (error != 0) c.onReceivedError(v, error, description, url);
        c.onPageFinished(v, url);
    }

    /** A person taps a link on the page: the app may take the URL (shouldOverrideUrlLoading), else the page goes there. */
    public static void click(WebView v, String url) {
        WebViewClient c = shadowOf(v).getWebViewClient();
        if (c == null || !c.shouldOverrideUrlLoading(v, url)) v.loadUrl(url);
    }

    /** Every script the app ran in the WebView ("javascript:" URLs without the prefix), oldest first. */
    public static List<String> scripts(WebView v) {
        synchronized (SCRIPTS) {
            return SCRIPTS.computeIfAbsent(v, k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** The object the app added to the page under that name (what the page's script reaches as window.name). */
    @SuppressWarnings("unchecked")
    public static <T> T js(WebView v, String name) {
        return (T) shadowOf(v).getJavascriptInterface(name);
    }

    /** The newest answer Was.callback(id, code, data, keep) sent to the page for callback id: {code, data, keep}, or null. */
    public static String[] callback(WebView v, String id) {
        List<String> l = new ArrayList<>(scripts(v));
        for (int i = l.size() - 1; i >= 0; i--) {
            Matcher m = CALLBACK.matcher(l.get(i));
            if (m.matches() && m.group(1).equals(id)) return new String[] {m.group(2), m.group(3), m.group(4)};
        }
        return null;
    }

    /** Every answer for callback id, oldest first ({code, data, keep} each). */
    public static List<String[]> callbacks(WebView v, String id) {
        List<String[]> out = new ArrayList<>();
        for (String s : new ArrayList<>(scripts(v))) {
            Matcher m = CALLBACK.matcher(s);
            if (m.matches() && m.group(1).equals(id)) out.add(new String[] {m.group(2), m.group(3), m.group(4)});
        }
        return out;
    }
}
