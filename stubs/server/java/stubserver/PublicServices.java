// Stand-in platform server (stubs/server): not part of the app. The public services (/publicSrv/*): the services of pubsrv.csv, each user's follows, details with menus, and what a service answers (pubsrv_replies.csv).
package stubserver;

import static stubserver.Handlers.err;
import static stubserver.Handlers.ok;
import static stubserver.Json.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A user follows the services with forcedRelation 1 and those listed in its prefs "follow". The version of a user's follow
 * list (pubRelLastUpdate) is made from the followed services and their lastUpdate under an epoch of this store, so it
 * changes whenever the list does; getPublicServices answers -207 when the client already holds that version. Addresses in the seed that start with the
 * configured HTTP address (server.properties host/httpPort) or with "{http}" are given the address the server listens on.
 * A message or menu command to a service is answered through the user's message queue (senderType "S") by the first
 * matching row of pubsrv_replies.csv.
 */
public final class PublicServices {
    private PublicServices() {}

    /** Called by Handlers.register; a test that put another handler on one of these urls calls it again to put them back. */
    public static void register(StubServer srv) {
        srv.handle("/publicSrv/querypubSrv", c -> ok(list(srv, all(srv))));
        srv.handle("/publicSrv/getPublicServices", c -> {
            List<Map<String, String>> mine = followed(c);
            String ver = version(srv, mine);
            if (c.p.containsKey("pubRelLastUpdate") && ver.equals(c.s("pubRelLastUpdate"))) return err(-207, "unchanged");
            return ok(list(srv, mine), "pubRelLastUpdate", ver);
        });
        srv.handle("/publicSrv/getPublicServiceDetail", c -> {
            Map<String, String> s = srv.store.table("pubsrv").find("serviceID", c.s("serviceID"));
            if (s == null) return err(404, "no public service " + c.s("serviceID"));
            Object menu = Json.parse(address(srv, s.get("menu").isEmpty() ? "[]" : s.get("menu")));
            return ok(map("serviceName", s.get("serviceName"), "description", s.get("description"), "icon", s.get("icon"),
                    "lastupdate", s.get("lastUpdate"), "priority", s.get("priority"), "forcedRelation", s.get("forcedRelation"),
                    "relatedAppID", s.get("relatedAppID"), "menu", menu));
        });
        srv.handle("/publicSrv/attention", c -> {
            Map<String, Object> bad = check(c);
            if (bad != null) return bad;
            setFollow(c, c.s("serviceID"), true);
            return ok(null);
        });
        srv.handle("/publicSrv/unfollow", c -> {
            Map<String, Object> bad = check(c);
            if (bad != null) return bad;
            if ("1".equals(service(srv, c.s("serviceID")).get("forcedRelation"))) return err(-209, "a forced service can't be unfollowed");
            setFollow(c, c.s("serviceID"), false);
            return ok(null);
        });
        srv.handle("/publicSrv/sendMsgService", c -> {
            Map<String, Object> bad = check(c);
            if (bad != null) return bad;
            String sid = c.s("serviceID");
            boolean follows = false;
            for (Map<String, String> s : followed(c)) follows |= s.get("serviceID").equals(sid);
            if (!follows) return err(-208, "not following " + sid);
            int type = c.i("type");
            String content = c.s("content");
            if (type == 2 && !srv.store.file("files/" + content.replaceFirst("^/+", "")).isFile()) return err(505, "no picture " + content);
            Map<String, String> rule = reply(srv, sid, type, content);
            if (rule != null) srv.timer.execute(() -> answer(srv, c.userID, sid, rule, content));
            return ok(null, "sendMsgTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        });
    }

    private static List<Map<String, String>> all(StubServer srv) { return srv.store.table("pubsrv").all(null, null); }

    private static Map<String, String> service(StubServer srv, String sid) { return srv.store.table("pubsrv").find("serviceID", sid); }

    private static List<Object> list(StubServer srv, List<Map<String, String>> services) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> s : services)
            l.add(map("serviceID", s.get("serviceID"), "serviceName", s.get("serviceName"), "lastUpdate", s.get("lastUpdate")));
        return l;
    }

    private static Set<String> follows(Handlers.Call c) {
        Set<String> f = new LinkedHashSet<>(Arrays.asList(c.prefs().getProperty("follow", "").split(",")));
        f.remove("");
        return f;
    }

    private static List<Map<String, String>> followed(Handlers.Call c) {
        Set<String> f = follows(c);
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> s : all(c.srv)) if ("1".equals(s.get("forcedRelation")) || f.contains(s.get("serviceID"))) l.add(s);
        return l;
    }

    /** The follow list's version: its services with their lastUpdate, under this store's own epoch (so a client never takes
     * the version another server gave it for this one's). */
    private static String version(StubServer srv, List<Map<String, String>> mine) {
        StringBuilder b = new StringBuilder(epoch(srv)).append(':');
        for (Map<String, String> s : mine) b.append(s.get("serviceID")).append('@').append(s.get("lastUpdate")).append(';');
        return "v" + Integer.toHexString(b.toString().hashCode());
    }

    private static String epoch(StubServer srv) {
        synchronized (srv.store) {
            Properties p = srv.store.props("pubsrv");
            if (p.getProperty("epoch") == null) {
                p.setProperty("epoch", Long.toHexString(System.nanoTime() ^ srv.rnd.nextLong()));
                srv.store.saveProps("pubsrv", p);
            }
            return p.getProperty("epoch");
        }
    }

    private static void setFollow(Handlers.Call c, String sid, boolean on) {
        synchronized (c.srv.store) {
            Set<String> f = follows(c);
            if (on) f.add(sid);
            else f.remove(sid);
            Properties pr = c.prefs();
            pr.setProperty("follow", String.join(",", f));
            c.savePrefs(pr);
        }
    }

    /** The service must exist and the userToken must be the one of the caller's login on this device. */
    private static Map<String, Object> check(Handlers.Call c) {
        Map<String, String> d = c.srv.device(c.deviceID);
        if (d == null || d.get("token").isEmpty() || !d.get("token").equals(c.s("userToken"))) return err(302, "userToken not valid");
        if (service(c.srv, c.s("serviceID")) == null) return err(404, "no public service " + c.s("serviceID"));
        return null;
    }

    /** The seed's HTTP address (or "{http}") → the address this server listens on. */
    static String address(StubServer srv, String s) {
        String host = srv.cfg.getProperty("host", "127.0.0.1");
        String now = "http://" + host + ":" + srv.httpPort;
        return s.replace("http://" + host + ":" + srv.cfg.getProperty("httpPort", "8080"), now).replace("{http}", now);
    }

    /** The first reply row of the service for this message: on = cmd:<key>, text:<word in the text>, text:*, pic or voice. */
    private static Map<String, String> reply(StubServer srv, String sid, int type, String content) {
        for (Map<String, String> r : srv.store.table("pubsrv_replies").all("serviceID", sid)) {
            String on = r.get("on");
            if (type == 3 && on.equals("cmd:" + content)) return r;
            if (type == 1 && on.startsWith("text:") && (on.equals("text:*") || content.contains(on.substring(5)))) return r;
            if (type == 2 && on.equals("pic") || type == 6 && on.equals("voice")) return r;
        }
        return null;
    }

    private static void answer(StubServer srv, String userID, String sid, Map<String, String> rule, String text) {
        String body = address(srv, rule.get("content"));
        if (body.contains("{n}")) body = body.replace("{n}", String.valueOf(srv.store.next("pubsrv.reply." + sid, 1)));
        Object content = "1".equals(rule.get("contentType")) ? body.replace("{text}", text) : Json.parse(body);
        srv.messages().post(userID, map("contentType", rule.get("contentType"), "flag", "1", "content", content,
                "senderType", "S", "sender", sid, "senderID", sid));
        srv.log("public service " + sid + " answered " + userID + " (" + rule.get("on") + ")");
    }
}
