// Stand-in platform server (stubs/server): not part of the app. The /contactMgr/* urls: the organisation (departments and users) as versioned snapshot files with deltas between them, and each user's frequent contacts.
package stubserver;

import static stubserver.Handlers.err;
import static stubserver.Handlers.ok;
import static stubserver.Json.map;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The organisation of a corp at contacts version v (contacts.properties "ver") is published as two files over the resource
 * transfer: files/contact/<corp>_org_<v>.txt (lines id|parentID|name, the top department has parentID root) and
 * files/contact/<corp>_user_<v>.txt (lines cid|userName|displayName|company|dept|title|email|phone1|phone2|mobile1|mobile2|
 * fullSpell|shortSpell|orgId|iconUrl|loginName). At each sync the corp's depts.csv and users.csv rows are written out again;
 * when they differ from the files of the current version, the version goes up by one and the new files are kept beside the
 * old ones. A client that sends a version whose files are kept gets the changes from then to the current version as one
 * delta (synType "delta"), and an empty delta list once it is current; any other version ("0", unknown, newer) gets the
 * whole organisation (synType "all"). Frequent contacts are the user's prefs "frequent" (comma-separated contact ids).
 * Result codes: -401 no such contact.
 */
public final class Contacts {
    private Contacts() {}

    static void register(StubServer srv) {
        srv.handle("/contactMgr/orgUserSyn", c -> {
            String corp = c.user.get("corpCode");
            int cur = publish(srv, corp);
            int ver = -1;
            try {
                ver = Integer.parseInt(c.s("ver").trim());
            } catch (NumberFormatException e) {
                // not one of ours: the whole organisation
            }
            if (ver > 0 && ver <= cur && orgFile(srv, corp, ver).isFile() && userFile(srv, corp, ver).isFile()) {
                List<Object> deltas = new ArrayList<>();
                if (ver < cur) deltas.add(delta(srv, corp, ver, cur));
                return ok(map("synType", "delta", "delta", deltas));
            }
            return ok(map("synType", "all", "all", map("ver", String.valueOf(cur), "orgFile", "/contact/" + corp + "_org_" + cur + ".txt",
                    "userFile", "/contact/" + corp + "_user_" + cur + ".txt")));
        });

        srv.handle("/contactMgr/addFrequentFriend", c -> {
            String cid = c.s("contactID");
            if (srv.user(cid) == null) return err(-401, "no such contact " + cid);
            synchronized (srv.store) {
                Properties pr = c.prefs();
                List<String> l = frequent(pr);
                if (!l.contains(cid)) l.add(cid);
                pr.setProperty("frequent", String.join(",", l));
                c.savePrefs(pr);
            }
            return ok(null);
        });

        srv.handle("/contactMgr/deleteFrequentFriend", c -> {
            String cid = c.s("contactID");
            synchronized (srv.store) {
                Properties pr = c.prefs();
                List<String> l = frequent(pr);
                if (!l.remove(cid)) return err(-401, "no such frequent contact " + cid);
                pr.setProperty("frequent", String.join(",", l));
                c.savePrefs(pr);
            }
            return ok(null);
        });
    }

    private static List<String> frequent(Properties pr) {
        List<String> l = new ArrayList<>();
        for (String id : pr.getProperty("frequent", "").split(",")) if (!id.isEmpty()) l.add(id);
        return l;
    }

    static File orgFile(StubServer srv, String corp, int ver) { return srv.store.file("files/contact/" + corp + "_org_" + ver + ".txt"); }

    static File userFile(StubServer srv, String corp, int ver) { return srv.store.file("files/contact/" + corp + "_user_" + ver + ".txt"); }

    /** Writes the corp's files for the current version, or for a new version when the organisation changed; returns the version. */
    static int publish(StubServer srv, String corp) throws IOException {
        synchronized (srv.store) {
            Properties p = srv.store.props("contacts");
            int ver = Integer.parseInt(p.getProperty("ver", "1").trim());
            String[] now = snapshot(srv, corp);
            File org = orgFile(srv, corp, ver), users = userFile(srv, corp, ver);
            if (org.isFile() && users.isFile()) {
                if (read(org).equals(now[0]) && read(users).equals(now[1])) return ver;
                ver++;
                p.setProperty("ver", String.valueOf(ver));
                srv.store.saveProps("contacts", p);
                srv.log("contacts of " + corp + " changed: version " + ver);
            }
            Store.write(orgFile(srv, corp, ver), now[0].getBytes(StandardCharsets.UTF_8));
            Store.write(userFile(srv, corp, ver), now[1].getBytes(StandardCharsets.UTF_8));
            return ver;
        }
    }

    /** The org and user file text of a corp as its tables hold it now. */
    static String[] snapshot(StubServer srv, String corp) {
        Map<String, String> corpRow = srv.store.table("corps").find("corpCode", corp);
        StringBuilder o = new StringBuilder(), u = new StringBuilder();
        for (Map<String, String> d : srv.store.table("depts").all("corpCode", corp))
            o.append(String.join("|", d.get("deptID"), d.get("parentID"), d.get("name"))).append('\n');
        for (Map<String, String> x : srv.store.table("users").all("corpCode", corp)) {
            Map<String, String> dept = srv.store.table("depts").find("deptID", x.get("deptID"));
            String icon = srv.store.file("files/photo/" + x.get("userID") + ".png").exists() ? "/photo/" + x.get("userID") + ".png" : "";
            u.append(String.join("|", x.get("userID"), x.get("name"), x.get("name"), corpRow == null ? "" : corpRow.get("name"),
                    dept == null ? "" : dept.get("name"), x.get("title"), x.get("email"), x.get("phone"), "", x.get("mobile"), "",
                    x.get("fullSpell"), x.get("shortSpell"), x.get("deptID"), icon, x.get("loginName"))).append('\n');
        }
        return new String[] {o.toString(), u.toString()};
    }

    private static String read(File f) throws IOException { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }

    /** The lines of a file by their first field. */
    private static Map<String, String[]> lines(File f) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String line : read(f).split("\n")) {
            if (line.isEmpty()) continue;
            String[] v = line.split("\\|", -1);
            m.put(v[0], v);
        }
        return m;
    }

    /** {ver, org:{add,update,delete}, user:{add,update,delete}}: what changed from version from to version to. */
    private static Map<String, Object> delta(StubServer srv, String corp, int from, int to) throws IOException {
        Map<String, Object> org = changes(lines(orgFile(srv, corp, from)), lines(orgFile(srv, corp, to)), true);
        Map<String, Object> user = changes(lines(userFile(srv, corp, from)), lines(userFile(srv, corp, to)), false);
        return map("ver", String.valueOf(to), "org", org, "user", user);
    }

    private static Map<String, Object> changes(Map<String, String[]> before, Map<String, String[]> after, boolean org) {
        List<Object> add = new ArrayList<>(), update = new ArrayList<>(), delete = new ArrayList<>();
        for (Map.Entry<String, String[]> e : after.entrySet()) {
            String[] old = before.get(e.getKey());
            if (old == null) add.add(org ? orgItem(e.getValue()) : userItem(e.getValue()));
            else if (!String.join("|", old).equals(String.join("|", e.getValue()))) update.add(org ? orgItem(e.getValue()) : userItem(e.getValue()));
        }
        for (String id : before.keySet()) if (!after.containsKey(id)) delete.add(id);
        return map("add", add, "update", update, "delete", delete);
    }

    private static Map<String, Object> orgItem(String[] v) { return map("id", v[0], "parentID", v[1], "orgName", v[2]); }

    private static Map<String, Object> userItem(String[] v) {
        return map("id", v[0], "user_name", v[1], "display_name", v[2], "company", v[3], "department", v[4], "title", v[5],
                "staff_email", v[6], "staff_phone", v[7], "staff_phone2", v[8], "staff_mobPhone", v[9], "staff_mobPhone2", v[10],
                "full_spell", v[11], "short_spell", v[12], "org_id", v[13], "icon", v[14], "login_name", v[15]);
    }
}
