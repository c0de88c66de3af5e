// Stand-in platform server (stubs/server): not part of the app. The url table of MessageManager.accessProxy: the portal requests of the start path after login.
package stubserver;

import static stubserver.Json.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Each handler gets the request's JSON parameters and the logged-in user and returns the whole reply object
 * ({@link #ok} / {@link #err}). More urls are added with {@code srv.handle(url, c -> ...)} (e.g. from a new register method
 * called at the end of {@link #register}). A user's own settings are kept in prefs/<userID>.properties.
 */
public final class Handlers {
    private Handlers() {}

    public interface Handler {
        Map<String, Object> handle(Call c) throws Exception;
    }

    /** One portal request. p = the JSON body; user = the users.csv row of the caller (null for HTTP calls). */
    public static final class Call {
        public final StubServer srv;
        public final Map<String, String> user;
        public final String userID, deviceID, appID, url;
        public final Map<String, Object> p;
        public final Map<String, String> cookie;

        public Call(StubServer srv, Map<String, String> user, String deviceID, String appID, String url, Map<String, Object> p, Map<String, String> cookie) {
            this.srv = srv; this.user = user; this.userID = user == null ? "" : user.get("userID");
            this.deviceID = deviceID; this.appID = appID; this.url = url; this.p = p; this.cookie = cookie;
        }

        public String s(String k) { Object v = p.get(k); return v == null ? "" : String.valueOf(v); }

        public int i(String k) { Object v = p.get(k); return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(s(k).trim()); }

        public List<String> list(String k) {
            List<String> l = new ArrayList<>();
            Object v = p.get(k);
            if (v instanceof List) for (Object o : (List<?>) v) l.add(String.valueOf(o));
            else if (v != null) l.add(String.valueOf(v));
            return l;
        }

        public Properties prefs() { return srv.store.props("prefs/" + userID); }

        public void savePrefs(Properties pr) { srv.store.saveProps("prefs/" + userID, pr); }
    }

    /** {"errorCode":0,"data":data, extra top-level pairs...} */
    public static Map<String, Object> ok(Object data, Object... extra) {
        Map<String, Object> m = map("errorCode", 0, "data", data);
        m.putAll(map(extra));
        return m;
    }

    public static Map<String, Object> err(int code, String msg) { return map("errorCode", code, "errMsg", msg); }

    static void register(StubServer srv) {
        // userMgr
        Accounts.register(srv); // registration, password reset (HTTP) and the user's own profile
        srv.handle("/userMgr/queryUserInfo", c -> ok(map("email", c.user.get("email"), "mobile", c.user.get("mobile"), "userName", c.user.get("name"))));
        srv.handle("/userMgr/firstUsage", c -> {
            Properties pr = c.prefs();
            pr.putIfAbsent("firstUsage", new java.util.Date().toString());
            c.savePrefs(pr);
            return ok(null);
        });
        srv.handle("/userMgr/refreshDesktop", c -> { // the desk is made afresh at each query: the request is only recorded
            Properties pr = c.prefs();
            pr.setProperty("deskRefreshed", String.valueOf(System.currentTimeMillis()));
            c.savePrefs(pr);
            return ok(null);
        });
        srv.handle("/userMgr/getEnabledPlugin", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String code : srv.cfg.getProperty("plugins", "emailAssit,massAssit").split(","))
                m.put(code, Boolean.parseBoolean(c.prefs().getProperty("plugin." + code, "false")));
            return ok(m);
        });
        srv.handle("/userMgr/enablePlugin", c -> {
            Properties pr = c.prefs();
            pr.setProperty("plugin." + c.s("key"), String.valueOf(Boolean.parseBoolean(c.s("enable"))));
            c.savePrefs(pr);
            return ok(null);
        });
        // alert flags: prefs alert.<type>.<key> = alert,alert_sound,alert_shake
        srv.handle("/userMgr/getAlertMsgFlag", c -> {
            Properties pr = c.prefs();
            String type = c.s("type"), key = c.s("key");
            if (type.isEmpty()) pr.putIfAbsent("alert.ALL.", "1,1,1");
            else pr.putIfAbsent("alert." + type + "." + key, "ALL".equals(type) ? "1,1,1" : "1,,");
            List<Object> items = new ArrayList<>();
            for (String k : new java.util.TreeSet<>(pr.stringPropertyNames())) {
                if (!k.startsWith("alert.") || (!type.isEmpty() && !k.equals("alert." + type + "." + key))) continue;
                String[] tk = k.substring(6).split("\\.", 2), v = pr.getProperty(k).split(",", -1);
                Map<String, Object> it = map("type", tk[0], "key", tk.length > 1 ? tk[1] : "", "alert", Integer.parseInt(v[0]));
                if (!v[1].isEmpty()) it.put("alert_sound", Integer.parseInt(v[1]));
                if (!v[2].isEmpty()) it.put("alert_shake", Integer.parseInt(v[2]));
                items.add(it);
            }
            return ok(items);
        });
        srv.handle("/userMgr/setAlertMsgFlag", c -> {
            Properties pr = c.prefs();
            pr.setProperty("alert." + c.s("type") + "." + c.s("key"), c.s("alert") + "," + c.s("alert_sound") + "," + c.s("alert_shake"));
            c.savePrefs(pr);
            return ok(null);
        });

        // contactMgr: the organisation as versioned files over the resource transfer, deltas, frequent contacts (Contacts)
        Contacts.register(srv);
        srv.handle("/contactMgr/getFrequentFriends", c -> {
            List<Object> l = new ArrayList<>();
            for (String id : c.prefs().getProperty("frequent", "").split(",")) if (!id.isEmpty()) l.add(map("contactID", id));
            return ok(l);
        });

        // publicSrv: the corp's services (pubsrv.csv), follows, details, messages to a service (PublicServices)
        PublicServices.register(srv);

        // groupChat: groups.json holds every group with its members (Groups)
        Groups.register(srv);

        // email_getaway: the email assistant's mail gateway and mail store (Mail)
        Mail.register(srv);

        // p2pChat: one-to-one messages into the receivers' queues (P2PChat)
        P2PChat.register(srv);

        // web apps: the server side of the seed apps' requests (WebApps)
        WebApps.register(srv);

        // msgMgr: the user's queue above the reported version, oldest first
        srv.handle("/msgMgr/getMessages", c -> {
            List<Object> l = srv.messages.pending(c.userID);
            return ok(l.size() > 50 ? new ArrayList<>(l.subList(0, 50)) : l);
        });
        srv.handle("/msgMgr/messageReport", c -> ok(map("maxMsgVer", (int) srv.messages.report(c.userID, Long.parseLong(c.s("maxMsgVersion").trim())))));
    }
}
