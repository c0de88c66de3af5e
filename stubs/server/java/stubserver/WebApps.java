// Stand-in platform server (stubs/server): not part of the app. Web apps: publishing, new versions, withdrawing an app from a user, app badges, the desk order file, and the server side of the seed apps' requests.
package stubserver;

import static stubserver.Handlers.ok;
import static stubserver.Handlers.err;
import static stubserver.Json.map;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import LordaVik.MsgFormat;
import LordaVik.MsgMode;
import LordaVik.OfflineSendFlag;
import LordaVik.StateRptFlag;
import LordaVik.UserMsg;

/**
 * Admin "app" commands (console, /admin/app/..., tests):
 *   app publish <appId> <name> [users|*] [fromApp]  a new web app (files copied from apps/<fromApp>, default A1001, and its icon)
 *   app update <appId>                              the next version of an app (its files get version.txt)
 *   app revoke <appId> <user>                       the app leaves the user's desk
 *   app badge <appId> <user> <num>                  pushes the app's badge number (an AppShowNum message)
 *   app order <user> <appId,appId,...>              the user's desk order file (/userSettings/app_sort/<userID>.json)
 * An app's infoVersion becomes the current second whenever its info changes, so it is above what a client has seen before.
 * Portal url of the notes app (A1001, code notes): /notes/save {text} keeps a note of the user and answers how many it has.
 */
final class WebApps {
    private WebApps() {}

    static void register(StubServer srv) {
        srv.handle("/notes/save", c -> {
            String text = c.s("text");
            if (text.isEmpty()) return err(8, "empty note");
            synchronized (srv.store) {
                @SuppressWarnings("unchecked")
                List<Object> notes = new ArrayList<>((List<Object>) srv.store.readJson("notes/" + c.userID + ".json", new ArrayList<>()));
                notes.add(map("text", text, "time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
                srv.store.writeJson("notes/" + c.userID + ".json", notes);
                return ok(map("count", notes.size()));
            }
        });
    }

    static String admin(StubServer srv, String[] w) throws IOException {
        String sub = w.length > 1 ? w[1] : "";
        switch (sub) {
            case "publish": return publish(srv, arg(w, 2), arg(w, 3), w.length > 4 ? w[4] : "*", w.length > 5 ? w[5] : "A1001");
            case "update": return update(srv, arg(w, 2));
            case "revoke": return revoke(srv, arg(w, 2), srv.userOf(arg(w, 3)));
            case "badge": return badge(srv, arg(w, 2), srv.userOf(arg(w, 3)), Integer.parseInt(arg(w, 4)));
            case "order": return order(srv, srv.userOf(arg(w, 2)), arg(w, 3));
            default: return "app publish <appId> <name> [users] [fromApp] | update <appId> | revoke <appId> <user> | badge <appId> <user> <num> | order <user> <appId,...>";
        }
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i || w[i].isEmpty()) throw new IllegalArgumentException("missing argument " + i);
        return w[i];
    }

    private static String stamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> app(StubServer srv, String appId) {
        Map<String, String> a = srv.store.table("apps").find("appId", appId);
        if (a == null) throw new IllegalArgumentException("no app " + appId);
        return a;
    }

    static String publish(StubServer srv, String appId, String name, String users, String from) throws IOException {
        if (srv.store.table("apps").find("appId", appId) != null) return "app " + appId + " exists";
        File src = srv.store.file("apps/" + from);
        if (!src.isDirectory()) return "no app folder apps/" + from;
        Store.copy(src, srv.store.file("apps/" + appId));
        File icon = srv.store.file("icons/" + from + ".png");
        if (icon.isFile()) Store.copy(icon, srv.store.file("icons/" + appId + ".png"));
        srv.store.table("apps").add("appId", appId, "appCode", appId.toLowerCase(), "kind", "hybrid", "appType", "W", "appName", name,
                "version", "1", "priority", "9", "users", users.replace(',', ' '), "infoVersion", stamp());
        return "app " + appId + " (" + name + ") published for " + users;
    }

    static String update(StubServer srv, String appId) {
        Map<String, String> a = app(srv, appId);
        String v = String.valueOf(Integer.parseInt(a.get("version")) + 1);
        Store.write(srv.store.file("apps/" + appId + "/version.txt"), (v + "\n").getBytes(StandardCharsets.UTF_8));
        srv.store.table("apps").set(a, "version", v, "infoVersion", stamp());
        return "app " + appId + " is now version " + v;
    }

    static String revoke(StubServer srv, String appId, String userID) {
        Map<String, String> a = app(srv, appId);
        List<String> users = new ArrayList<>();
        if ("*".equals(a.get("users"))) for (Map<String, String> u : srv.store.table("users").all(null, null)) users.add(u.get("userID"));
        else users.addAll(Arrays.asList(a.get("users").trim().split("\\s+")));
        if (!users.remove(userID)) return "app " + appId + " is not on the desk of " + userID;
        srv.store.table("apps").set(a, "users", String.join(" ", users), "infoVersion", stamp());
        return "app " + appId + " withdrawn from " + userID;
    }

    static String badge(StubServer srv, String appId, String userID, int num) {
        app(srv, appId);
        UserMsg m = new UserMsg("M" + srv.store.next("pushmsg", 1), appId, StateRptFlag.NoNeed,
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), MsgFormat.Text, MsgMode.AppShowNum, "",
                String.valueOf(num).getBytes(StandardCharsets.UTF_8));
        return srv.messages.deliver(userID, m, OfflineSendFlag.OfflineMsg) ? "badge " + num + " of " + appId + " pushed to " + userID
                : "user " + userID + " is not online: badge kept as an offline message";
    }

    static String order(StubServer srv, String userID, String ids) {
        List<Object> l = new ArrayList<>(Arrays.asList((Object[]) ids.split(",")));
        Store.write(srv.store.file("files/userSettings/app_sort/" + userID + ".json"), Json.write(map("app_sort", l)).getBytes(StandardCharsets.UTF_8));
        return "desk order of " + userID + ": " + ids;
    }
}
