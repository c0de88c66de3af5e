// Stand-in platform server (stubs/server): not part of the app. Accounts: registration and password reset by SMS code (HTTP /usrmgr/*.do), and the user's own profile urls of /userMgr.
package stubserver;

import static stubserver.Handlers.err;
import static stubserver.Handlers.ok;
import static stubserver.Json.map;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.lorretec.common.util.ChineseUtil;

/**
 * Codes "sent" by SMS are kept in smscodes.csv (kind regist / password / mobile, the number or user they went to, the code,
 * its end) and written to outbox.txt and the log as "SENT ..."; {@link #sentCode} gives the newest one to tests.
 * agents.csv names the recommend (agent) codes a registration may use and the corp and department a new user joins; the
 * new user logs in with the phone number as login name. A user can be named by login name or mobile number in the
 * password reset. Name, mobile, email and photo changes are in users.csv and files/photo, where the contacts sync finds
 * them. Full and short spellings of a name are made letter by letter: ASCII letters and
 * digits as they are, a Chinese character by its first pinyin letter (the stand-in has no pinyin table).
 * Result codes: 1001 unknown agent code, 1002 user (number) already registered, 1003 no such user, 1004 wrong code,
 * 1005 code expired, 1006 password or name empty, 1007 number not verified, 1008 not the user's photo; -109 wrong old password;
 * 20004 email bound to another user, 20005 mobile bound to another user.
 */
public final class Accounts {
    private Accounts() {}

    static void register(StubServer srv) {
        // registration: code to the phone number, check it, then make the user
        srv.handleHttp("/usrmgr/applyRegistCode.do", c -> {
            String user = c.s("user");
            if (agent(srv, c.s("agentCode")) == null) return err(1001, "unknown agent code " + c.s("agentCode"));
            if (user.isEmpty() || byLoginOrMobile(srv, user) != null) return err(1002, "user " + user + " already registered");
            send(srv, "regist", user, "registration code");
            return ok(null);
        });
        srv.handleHttp("/usrmgr/verifyRegistCode.do", c -> check(srv, "regist", c.s("user"), c.s("checkCode"), false));
        srv.handleHttp("/usrmgr/userRegist.do", c -> {
            String user = c.s("user");
            Map<String, String> agent = agent(srv, c.s("agentCode"));
            if (agent == null) return err(1001, "unknown agent code " + c.s("agentCode"));
            if (byLoginOrMobile(srv, user) != null) return err(1002, "user " + user + " already registered");
            if (c.s("password").isEmpty()) return err(1006, "password empty");
            Map<String, Object> r = check(srv, "regist", user, c.s("checkCode"), true);
            if (!Integer.valueOf(0).equals(r.get("errorCode"))) return r;
            String userID = "u" + srv.store.next("userID", 2001);
            srv.store.table("users").add("userID", userID, "loginName", user, "password", c.s("password"), "name", user, "fullSpell", user,
                    "shortSpell", user, "staffNo", "", "corpCode", agent.get("corpCode"), "deptID", agent.get("deptID"), "title", "", "email", "",
                    "phone", "", "mobile", user, "status", "active", "regDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            srv.log("registered " + user + " as " + userID + " in corp " + agent.get("corpCode"));
            return ok(null, "userID", userID);
        });

        // password reset: code to the user's mobile, check it, then set the password
        srv.handleHttp("/usrmgr/applyPasswordCode.do", c -> {
            Map<String, String> u = byLoginOrMobile(srv, c.s("user"));
            if (u == null) return err(1003, "no user " + c.s("user"));
            send(srv, "password", c.s("user"), "password code for " + u.get("userID") + " to " + u.get("mobile"));
            return ok(null);
        });
        srv.handleHttp("/usrmgr/verifyPasswordCode.do", c -> byLoginOrMobile(srv, c.s("user")) == null ? err(1003, "no user " + c.s("user"))
                : check(srv, "password", c.s("user"), c.s("checkCode"), false));
        srv.handleHttp("/usrmgr/resetPasword.do", c -> {
            Map<String, String> u = byLoginOrMobile(srv, c.s("user"));
            if (u == null) return err(1003, "no user " + c.s("user"));
            if (c.s("password").isEmpty()) return err(1006, "password empty");
            Map<String, Object> r = check(srv, "password", c.s("user"), c.s("checkCode"), true);
            if (!Integer.valueOf(0).equals(r.get("errorCode"))) return r;
            srv.store.table("users").set(u, "password", c.s("password"));
            srv.log("password of " + u.get("userID") + " reset");
            return ok(null, "userID", u.get("userID"));
        });

        // the logged-in user's own profile
        srv.handle("/userMgr/modifyUserName", c -> {
            String name = c.s("userName").trim();
            if (name.isEmpty()) return err(1006, "name empty");
            String full = spell(name, true), shortSpell = spell(name, false);
            srv.store.table("users").set(c.user, "name", name, "fullSpell", full, "shortSpell", shortSpell);
            return ok(map("fullspell", full, "shortspell", shortSpell));
        });
        srv.handle("/userMgr/passMgr", c -> {
            if (!c.user.get("password").equals(c.s("oldPassword"))) return err(-109, "wrong old password");
            if (!"1".equals(c.s("type"))) return ok(null); // "0": only the old password is checked
            if (c.s("newPassword").isEmpty()) return err(1006, "password empty");
            srv.store.table("users").set(c.user, "password", c.s("newPassword"));
            srv.log("password of " + c.userID + " changed");
            return ok(null);
        });
        // type 1: code to the new number, 2: check the code, 3: bind the checked number
        srv.handle("/userMgr/mobileMgr", c -> {
            String phone = c.s("phone");
            switch (c.i("type")) {
                case 1:
                    for (Map<String, String> u : srv.store.table("users").all("mobile", phone))
                        if (!u.get("userID").equals(c.userID)) return err(20005, "mobile bound to another user");
                    send(srv, "mobile", c.userID + ":" + phone, "mobile code to " + phone);
                    return ok(null);
                case 2: {
                    Map<String, Object> r = check(srv, "mobile", c.userID + ":" + phone, c.s("verificationCode"), true);
                    if (Integer.valueOf(0).equals(r.get("errorCode")))
                        srv.store.table("smscodes").add("kind", "mobileChecked", "to", c.userID + ":" + phone, "code", "", "expires",
                                String.valueOf(System.currentTimeMillis() + validMs(srv)));
                    return r;
                }
                case 3: {
                    Map<String, String> checked = newest(srv, "mobileChecked", c.userID + ":" + phone);
                    if (checked == null || Long.parseLong(checked.get("expires")) < System.currentTimeMillis()) return err(1007, "number not verified");
                    srv.store.table("smscodes").remove(checked);
                    srv.store.table("users").set(c.user, "mobile", phone);
                            return ok(null);
                }
                default:
                    return err(1, "unknown type " + c.s("type"));
            }
        });
        srv.handle("/userMgr/modifyEmail", c -> {
            String email = c.s("email");
            for (Map<String, String> u : srv.store.table("users").all("email", email))
                if (!u.get("userID").equals(c.userID)) return err(20004, "email bound to another user");
            srv.store.table("users").set(c.user, "email", email);
            String text = "to " + email + " (EMAIL): address bound to " + c.userID;
            srv.store.appendLine("outbox.txt", new Date() + " " + text);
            srv.log("SENT " + text);
            return ok(null);
        });
        // the photo is uploaded to picUri over the resource transfer just before (its commit may still be on the way)
        srv.handle("/userMgr/modifyIcon", c -> {
            if (!c.s("picUri").equals("/photo/" + c.userID + ".png")) return err(1008, "not the user's photo: " + c.s("picUri"));
            srv.log("photo of " + c.userID + " is " + c.s("picUri"));
            return ok(null);
        });
    }

    /** The newest code sent: kind regist (to the number), password (to the user named), mobile (to "userID:number"); null if none. */
    public static String sentCode(StubServer srv, String kind, String to) {
        Map<String, String> r = newest(srv, kind, to);
        return r == null ? null : r.get("code");
    }

    private static Map<String, String> newest(StubServer srv, String kind, String to) {
        Map<String, String> n = null;
        for (Map<String, String> r : srv.store.table("smscodes").all("to", to)) if (r.get("kind").equals(kind)) n = r;
        return n;
    }

    private static long validMs(StubServer srv) { return Long.parseLong(srv.cfg.getProperty("activeCode.validSeconds", "600")) * 1000L; }

    private static void send(StubServer srv, String kind, String to, String what) {
        String code = String.format("%06d", srv.rnd.nextInt(1000000));
        srv.store.table("smscodes").add("kind", kind, "to", to, "code", code, "expires", String.valueOf(System.currentTimeMillis() + validMs(srv)));
        String text = "to " + to + " (SMS): " + what + " " + code;
        srv.store.appendLine("outbox.txt", new Date() + " " + text);
        srv.log("SENT " + text);
    }

    /** 0 if code is the newest code of that kind sent to "to" and still valid; consume removes it then. */
    private static Map<String, Object> check(StubServer srv, String kind, String to, String code, boolean consume) {
        Map<String, String> r = newest(srv, kind, to);
        if (r == null || code.isEmpty() || !r.get("code").equals(code)) return err(1004, "wrong code");
        if (Long.parseLong(r.get("expires")) < System.currentTimeMillis()) return err(1005, "code expired");
        if (consume) srv.store.table("smscodes").remove(r);
        return ok(null);
    }

    private static Map<String, String> agent(StubServer srv, String agentCode) { return srv.store.table("agents").find("agentCode", agentCode); }

    private static Map<String, String> byLoginOrMobile(StubServer srv, String name) {
        if (name == null || name.isEmpty()) return null;
        Map<String, String> u = srv.store.table("users").find("loginName", name);
        return u != null ? u : srv.store.table("users").find("mobile", name);
    }

    private static String spell(String name, boolean full) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch < 128) {
                if (Character.isLetterOrDigit(ch) && (full || b.length() == 0 || !Character.isLetterOrDigit(name.charAt(i - 1))))
                    b.append(Character.toLowerCase(ch));
            } else {
                String l = ChineseUtil.getFirstLetter(String.valueOf(ch));
                if (!"#".equals(l)) b.append(l.toLowerCase());
            }
        }
        return b.toString();
    }
}
