// Stand-in platform server (stubs/server): not part of the app. The /groupChat/* urls: the groups, their members, and the fan-out of group messages and membership changes to the members' queues.
package stubserver;

import static stubserver.Handlers.err;
import static stubserver.Handlers.ok;
import static stubserver.Json.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * groups.json holds every group: {groupID, groupName, ownerID, lastUpdate (yyyyMMddHHmmss), members:[{userID,userName}],
 * saved:[userIDs that keep the group in their contacts]}. Each change is told to the other members as a system message
 * (flag "2", content {CMD, Data, Addition}) in their queues: 9 a new group, 4 members added, 5 a member quit, 6 members
 * removed, 7 renamed. A group message goes to every member but its sender (senderType "G", senderID the group, sender the
 * member). Result codes: -301 more members than groupMaxMembers (server.properties, default 50), -302 no such group,
 * -303 the caller is not a member, -304 only the owner may remove members, -305 no valid member given.
 */
public final class Groups {
    private Groups() {}

    static void register(StubServer srv) {
        srv.handle("/groupChat/getGroups", c -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> g : all(srv))
                if (isMember(g, c.userID)) {
                    Map<String, Object> v = map("groupID", g.get("groupID"), "groupName", g.get("groupName"), "ownerID", g.get("ownerID"),
                            "saveFlag", saved(g).contains(c.userID) ? "1" : "0", "lastUpdate", g.get("lastUpdate"), "members", g.get("members"));
                    mine.add(v);
                }
            return ok(mine);
        });

        srv.handle("/groupChat/getGroupInfo", c -> {
            Map<String, Object> g = find(all(srv), c.s("groupID"));
            if (g == null) return err(-302, "no such group");
            return ok(map("groupName", g.get("groupName"), "ownerID", g.get("ownerID"), "lastUpdate", g.get("lastUpdate")));
        });

        srv.handle("/groupChat/createGroup", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                List<Object> members = new ArrayList<>();
                members.add(member(srv, c.userID));
                for (String id : c.list("members"))
                    if (srv.user(id) != null && !contains(members, id)) members.add(member(srv, id));
                if (members.size() < 2) return err(-305, "no member besides the creator");
                if (members.size() > max(srv)) return err(-301, "more than " + max(srv) + " members");
                String time = now();
                Map<String, Object> g = map("groupID", "G" + srv.store.next("group", 1001), "groupName", c.s("groupName"), "ownerID", c.userID,
                        "lastUpdate", time, "members", members, "saved", new ArrayList<>());
                if (Boolean.parseBoolean(c.s("saveFlag"))) saved(g).add(c.userID);
                groups.add(g);
                save(srv, groups);
                tell(srv, g, c.userID, 9, map("groupID", g.get("groupID"), "groupName", g.get("groupName"), "ownerID", c.userID,
                        "lastUpdate", time, "newMembers", members));
                return ok(null, "groupID", g.get("groupID"), "lastUpdate", time);
            }
        });

        srv.handle("/groupChat/addMember", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                Map<String, Object> g = find(groups, c.s("groupID"));
                if (g == null) return err(-302, "no such group");
                if (!isMember(g, c.userID)) return err(-303, "not a member of the group");
                List<Object> old = new ArrayList<>(members(g)), added = new ArrayList<>();
                for (String id : c.list("members"))
                    if (srv.user(id) != null && !contains(old, id) && !contains(added, id)) added.add(member(srv, id));
                if (added.isEmpty()) return err(-305, "no new member");
                if (old.size() + added.size() > max(srv)) return err(-301, "more than " + max(srv) + " members");
                members(g).addAll(added);
                g.put("lastUpdate", now());
                save(srv, groups);
                tell(srv, g, c.userID, 4, map("groupID", g.get("groupID"), "groupName", g.get("groupName"), "ownerID", g.get("ownerID"),
                        "lastUpdate", g.get("lastUpdate"), "operatorID", c.userID, "oldMembers", old, "newMembers", added));
                return ok(null, "lastUpdate", g.get("lastUpdate"));
            }
        });

        srv.handle("/groupChat/delMember", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                Map<String, Object> g = find(groups, c.s("groupID"));
                if (g == null) return err(-302, "no such group");
                if (!c.userID.equals(g.get("ownerID"))) return err(-304, "only the owner removes members");
                List<String> gone = new ArrayList<>();
                for (String id : c.list("members"))
                    if (!id.equals(c.userID) && isMember(g, id) && !gone.contains(id)) gone.add(id);
                if (gone.isEmpty()) return err(-305, "no member to remove");
                members(g).removeIf(m -> gone.contains(((Map<?, ?>) m).get("userID")));
                saved(g).removeAll(gone);
                g.put("lastUpdate", now());
                save(srv, groups);
                Map<String, Object> data = map("groupID", g.get("groupID"), "users", gone, "lastUpdate", g.get("lastUpdate"));
                tell(srv, g, c.userID, 6, data);
                for (String id : gone) post(srv, id, g, c.userID, 6, data);
                return ok(null, "lastUpdate", g.get("lastUpdate"));
            }
        });

        srv.handle("/groupChat/exitGroup", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                Map<String, Object> g = find(groups, c.s("groupID"));
                if (g == null) return err(-302, "no such group");
                if (!isMember(g, c.userID)) return err(-303, "not a member of the group");
                members(g).removeIf(m -> c.userID.equals(((Map<?, ?>) m).get("userID")));
                saved(g).remove(c.userID);
                String newOwner = "";
                if (members(g).isEmpty()) groups.remove(g);
                else if (c.userID.equals(g.get("ownerID"))) {
                    newOwner = (String) ((Map<?, ?>) members(g).get(0)).get("userID");
                    g.put("ownerID", newOwner);
                }
                g.put("lastUpdate", now());
                save(srv, groups);
                tell(srv, g, c.userID, 5, map("groupID", g.get("groupID"), "quitMember", c.userID, "newOwner", newOwner, "lastUpdate", g.get("lastUpdate")));
                return ok(null);
            }
        });

        srv.handle("/groupChat/modifyGroupName", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                Map<String, Object> g = find(groups, c.s("groupID"));
                if (g == null) return err(-302, "no such group");
                if (!isMember(g, c.userID)) return err(-303, "not a member of the group");
                g.put("groupName", c.s("groupName"));
                g.put("lastUpdate", now());
                save(srv, groups);
                tell(srv, g, c.userID, 7, map("groupID", g.get("groupID"), "newGroupName", g.get("groupName"),
                        "member", member(srv, c.userID), "lastUpdate", g.get("lastUpdate")));
                return ok(null, "lastUpdate", g.get("lastUpdate"));
            }
        });

        srv.handle("/groupChat/groupSetting", c -> {
            synchronized (srv.store) {
                List<Map<String, Object>> groups = all(srv);
                Map<String, Object> g = find(groups, c.s("groupID"));
                if (g == null) return err(-302, "no such group");
                if (!isMember(g, c.userID)) return err(-303, "not a member of the group");
                saved(g).remove(c.userID);
                if (c.i("saveFlag") == 1) saved(g).add(c.userID);
                save(srv, groups);
                return ok(null);
            }
        });

        // type 1 text, 2 picture (a path uploaded beforehand), 6 voice (Base64 AMR) → contentType 1, 3 (PIC_URL), 6
        srv.handle("/groupChat/sendMsg", c -> {
            Map<String, Object> g = find(all(srv), c.s("groupID"));
            if (g == null) return err(-302, "no such group");
            if (!isMember(g, c.userID)) return err(-303, "not a member of the group");
            int type = c.i("type");
            String contentType = type == 1 ? "1" : type == 2 ? "3" : type == 6 ? "6" : null;
            if (contentType == null) return err(-1, "unknown type " + type);
            String time = now();
            for (Object m : members(g)) {
                String to = (String) ((Map<?, ?>) m).get("userID");
                if (!to.equals(c.userID))
                    srv.messages().post(to, map("contentType", contentType, "flag", "1", "content", c.s("content"), "senderType", "G",
                            "sender", c.userID, "senderID", g.get("groupID"), "sendTime", time));
            }
            return ok(null, "sendMsgTime", time);
        });
    }

    /**
     * Runs a url as userID, as that user's own client would (for tests and the admin: the other members of a group).
     * Returns the whole reply.
     */
    public static Map<String, Object> as(StubServer srv, String userID, String url, Map<String, Object> params) throws Exception {
        return srv.handlers.get(url).handle(new Handlers.Call(srv, srv.user(userID), "", "", url, params, null));
    }

    /** Every group (a copy read from the store). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> all(StubServer srv) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<?>) srv.store.readJson("groups.json", new ArrayList<>())) l.add((Map<String, Object>) o);
        return l;
    }

    private static void save(StubServer srv, List<Map<String, Object>> groups) { srv.store.writeJson("groups.json", groups); }

    static Map<String, Object> find(List<Map<String, Object>> groups, String groupID) {
        for (Map<String, Object> g : groups) if (g.get("groupID").equals(groupID)) return g;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> g) { return (List<Object>) g.get("members"); }

    @SuppressWarnings("unchecked")
    private static List<String> saved(Map<String, Object> g) {
        return (List<String>) g.computeIfAbsent("saved", k -> new ArrayList<String>());
    }

    private static boolean contains(List<Object> members, String userID) {
        for (Object m : members) if (userID.equals(((Map<?, ?>) m).get("userID"))) return true;
        return false;
    }

    private static boolean isMember(Map<String, Object> g, String userID) { return contains(members(g), userID); }

    private static Map<String, Object> member(StubServer srv, String userID) {
        Map<String, String> u = srv.user(userID);
        return map("userID", userID, "userName", u == null ? "" : u.get("name"));
    }

    private static int max(StubServer srv) { return Integer.parseInt(srv.cfg.getProperty("groupMaxMembers", "50")); }

    private static String now() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); }

    /** A system message of cmd to every member of g but the operator. */
    private static void tell(StubServer srv, Map<String, Object> g, String operator, int cmd, Map<String, Object> data) {
        for (Object m : members(g)) {
            String to = (String) ((Map<?, ?>) m).get("userID");
            if (!to.equals(operator)) post(srv, to, g, operator, cmd, data);
        }
    }

    private static void post(StubServer srv, String to, Map<String, Object> g, String operator, int cmd, Map<String, Object> data) {
        srv.messages().post(to, map("contentType", "99", "flag", "2", "content", map("CMD", cmd, "Data", data, "Addition", ""),
                "senderType", "G", "sender", operator, "senderID", g.get("groupID")));
    }
}
