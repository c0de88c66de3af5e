// Stand-in platform server (stubs/server): not part of the app. The mail gateway of the email assistant (/email_getaway/*, so spelled): a small mail store for the seed users' addresses.
package stubserver;

import static stubserver.Handlers.err;
import static stubserver.Handlers.ok;
import static stubserver.Json.map;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import LordaVik.*;

/**
 * A mailbox for each address of users.csv (column email). Each box is mail/<address>.json, a list of its mails:
 * {uid, from, to:[..], cc:[..], subject, content, sendDate, priority, read "0"/"1", important "0"/"1", contentUrl,
 * attachments:[{name, url, size (KB)}]}. A mail's body (c.html) and attachments are files of the resource transfer
 * under /mail/<address>/<uid>/. The keep period of a box is mailconfig.properties remainDays.<address>.
 * Sending is accepted at once with a sendUUID (top-level "error"); a moment later the mail lands in each recipient's
 * box and the sender gets the push "11"+R+sendUUID (R "1" delivered, "0" not: a recipient without a box here, or a
 * missing upload). A recipient who has the assistant on is told of a new mail by the push "10"+uid of the mail app
 * when online, else by the system message CMD 100 {messageUID} in its message queue.
 */
final class Mail {
    private final StubServer srv;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Mail(StubServer srv) { this.srv = srv; }

    static void register(StubServer srv) {
        Mail m = new Mail(srv);
        srv.handle("/email_getaway/getConfig", m::getConfig);
        srv.handle("/email_getaway/setConfig", m::setConfig);
        srv.handle("/email_getaway/getEmail", m::getEmail);
        srv.handle("/email_getaway/sendEmail", c -> m.send(c, null, false));
        srv.handle("/email_getaway/replyEmail", c -> m.send(c, c.s("messageUID"), false));
        srv.handle("/email_getaway/forewordEmail", c -> m.send(c, c.s("messageUID"), true));
        srv.handle("/email_getaway/flagEmail", c -> m.flag(c, "read"));
        srv.handle("/email_getaway/flagImportant", c -> m.flag(c, "important"));
    }

    /** The gateway over a server's store (tests, admin). */
    static Mail of(StubServer srv) { return new Mail(srv); }

    // ---- the urls ----

    private boolean own(Handlers.Call c, String address) {
        return !address.isEmpty() && address.equalsIgnoreCase(c.user.get("email"));
    }

    private Map<String, Object> getConfig(Handlers.Call c) {
        String addr = c.s("emailAddress");
        if (!own(c, addr)) return err(101, "not your mailbox: " + addr);
        return ok(map("remainDays", srv.store.props("mailconfig").getProperty("remainDays." + addr.toLowerCase(), "3")));
    }

    private Map<String, Object> setConfig(Handlers.Call c) {
        String addr = c.s("emailAddress");
        if (!own(c, addr)) return err(101, "not your mailbox: " + addr);
        int days = c.i("remainDays");
        if (days <= 0) return err(102, "remainDays must be a positive number of days");
        synchronized (srv.store) {
            Properties p = srv.store.props("mailconfig");
            p.setProperty("remainDays." + addr.toLowerCase(), String.valueOf(days));
            srv.store.saveProps("mailconfig", p);
        }
        return ok(null);
    }

    /** errorCode 100: no such mail in the box (the client gives the uid up). */
    private Map<String, Object> getEmail(Handlers.Call c) {
        String addr = c.s("emailAddress");
        if (!own(c, addr)) return err(101, "not your mailbox: " + addr);
        Map<String, Object> m = find(addr, c.s("messageUID"));
        if (m == null) return err(100, "no mail " + c.s("messageUID") + " in " + addr);
        return ok(map("fromAddress", m.get("from"), "priority", m.get("priority"), "subject", m.get("subject"),
                "contentRemark", summary((String) m.get("content")), "sendDate", m.get("sendDate"), "contentUrl", m.get("contentUrl"),
                "toAddress", m.get("to"), "ccAddress", m.get("cc"), "attachments", m.get("attachments")));
    }

    /** status "1" sets the flag (read / important), "0" clears it. */
    private Map<String, Object> flag(Handlers.Call c, String field) {
        String addr = c.s("emailAddress");
        if (!own(c, addr)) return err(101, "not your mailbox: " + addr);
        String status = c.s("status");
        if (!status.equals("1") && !status.equals("0")) return err(102, "status must be 1 or 0");
        synchronized (srv.store) {
            List<Object> box = box(addr);
            for (Object o : box) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                if (m.get("uid").equals(c.s("messageUID"))) {
                    m.put(field, status);
                    saveBox(addr, box);
                    return ok(null);
                }
            }
        }
        return err(100, "no mail " + c.s("messageUID") + " in " + addr);
    }

    /** sendEmail, replyEmail (original = messageUID) and forewordEmail (original's attachments go along). */
    private Map<String, Object> send(Handlers.Call c, String originalUID, boolean forward) {
        String from = c.s("fromAddress");
        if (!own(c, from)) return err(101, "not your mailbox: " + from);
        List<String> to = split(c.s("toAddress")), cc = split(c.s("ccAddress")), bcc = split(c.s("bccAddress"));
        if (to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) return err(103, "no recipient");
        Map<String, Object> original = null;
        if (originalUID != null) {
            original = find(from, originalUID);
            if (original == null) return err(100, "no mail " + originalUID + " in " + from);
        }
        String content = c.s("content");
        List<Object[]> files = new ArrayList<>(); // {name, File}
        if (original != null) {
            content = content + "\n\n------------------ " + (forward ? "转发邮件" : "原始邮件") + " ------------------\n发件人: " + original.get("from")
                    + "\n发送时间: " + original.get("sendDate") + "\n收件人: " + String.join("; ", strings(original.get("to")))
                    + "\n主题: " + original.get("subject") + "\n\n" + original.get("content");
            if (forward) for (Object a : (List<?>) original.get("attachments"))
                files.add(new Object[] {((Map<?, ?>) a).get("name"), uriFile((String) ((Map<?, ?>) a).get("url"))});
        }
        for (String up : split(c.s("attachFiles"))) files.add(new Object[] {up.substring(up.lastIndexOf('/') + 1), uriFile(up)});
        String sendUUID = UUID.randomUUID().toString();
        String subject = c.s("subject"), body = content, userID = c.userID;
        srv.log("mail " + sendUUID + " from " + from + " to " + to + " cc " + cc + " bcc " + bcc + ": accepted");
        // the result follows the reply, once the client waits for it
        srv.timer.schedule(() -> {
            String result = deliver(from, to, cc, bcc, subject, body, files);
            srv.log("mail " + sendUUID + ": " + result);
            push(userID, "11" + (result.startsWith("delivered") ? "1" : "0") + sendUUID, null);
        }, 800, TimeUnit.MILLISECONDS);
        return map("errorCode", 0, "error", sendUUID);
    }

    // ---- the store ----

    /**
     * Puts a mail into the box of every recipient (to, cc, bcc) and tells them; nothing is delivered when a recipient has no
     * box here or an attachment file is missing. files: {name, File}. Returns "delivered to ..." or why not.
     */
    String deliver(String from, List<String> to, List<String> cc, List<String> bcc, String subject, String content, List<Object[]> files) {
        Set<String> all = new LinkedHashSet<>();
        for (List<String> l : List.of(to, cc, bcc)) for (String a : l) all.add(a.toLowerCase());
        for (String a : all) if (owner(a) == null) return "not delivered: no mailbox " + a;
        for (Object[] f : files) if (!((File) f[1]).isFile()) return "not delivered: no file " + f[0];
        List<String> uids = new ArrayList<>();
        for (String addr : all) {
            String uid = "M" + srv.store.next("mailuid", 1001);
            String dir = "mail/" + addr + "/" + uid + "/";
            List<Object> atts = new ArrayList<>();
            try {
                for (Object[] f : files) {
                    File src = (File) f[1], dst = srv.store.file("files/" + dir + f[0]);
                    dst.getParentFile().mkdirs();
                    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    atts.add(map("name", f[0], "url", "/" + dir + f[0], "size", (int) ((src.length() + 1023) / 1024)));
                }
            } catch (IOException e) {
                return "not delivered: " + e;
            }
            Store.write(srv.store.file("files/" + dir + "c.html"), html(content).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> m = new LinkedHashMap<>(map("uid", uid, "from", from, "to", new ArrayList<>(to), "cc", new ArrayList<>(cc),
                    "subject", subject, "content", content, "sendDate", dateFormat.format(new Date()), "priority", 3, "read", "0", "important", "0",
                    "contentUrl", "/" + dir + "c.html", "attachments", atts));
            synchronized (srv.store) {
                List<Object> box = box(addr);
                box.add(m);
                saveBox(addr, box);
            }
            uids.add(addr + " " + uid);
            tellNewMail(owner(addr).get("userID"), uid);
        }
        return "delivered to " + String.join(", ", uids);
    }

    /** A mail of a box, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object> find(String address, String uid) {
        for (Object o : box(address)) if (((Map<String, Object>) o).get("uid").equals(uid)) return (Map<String, Object>) o;
        return null;
    }

    @SuppressWarnings("unchecked")
    List<Object> box(String address) {
        return new ArrayList<>((List<Object>) srv.store.readJson("mail/" + address.toLowerCase() + ".json", new ArrayList<>()));
    }

    private void saveBox(String address, List<Object> box) { srv.store.writeJson("mail/" + address.toLowerCase() + ".json", box); }

    /** The user whose address this is, or null. */
    Map<String, String> owner(String address) {
        for (Map<String, String> u : srv.store.table("users").all(null, null)) if (address.equalsIgnoreCase(u.get("email"))) return u;
        return null;
    }

    private File uriFile(String uri) { return srv.store.file("files/" + uri.replaceFirst("^/+", "")); }

    // ---- telling the clients ----

    /** Only a user with the assistant on hears of new mail: the push "10"+uid, or the system message CMD 100 when it can't be pushed. */
    private void tellNewMail(String userID, String uid) {
        if (!Boolean.parseBoolean(srv.store.props("prefs/" + userID).getProperty("plugin.emailAssit", "false"))) return;
        push(userID, "10" + uid, () -> srv.messages.post(userID, map("contentType", "1", "flag", "2", "senderType", "S", "sender", "emailAssit",
                "senderID", "emailAssit", "content", map("CMD", 100, "Data", map("messageUID", uid)))));
    }

    /** Pushes text to the mail app of the user's online devices; orElse runs (once) when no device took it. */
    private void push(String userID, String text, Runnable orElse) {
        List<Router.Sess> ss = srv.userSessions(userID);
        PushMsgRequest req = new PushMsgRequest();
        req.offlineFlag = OfflineSendFlag.Discard;
        req.userType = UserIDType.UserID;
        req.userList = new String[] {userID};
        req.pushMsg = new UserMsg("E" + srv.store.next("pushmsg", 1), srv.messages.appIdOf("emailAssit"), StateRptFlag.NoNeed,
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), MsgFormat.Text, MsgMode.AppPull, "", text.getBytes(StandardCharsets.UTF_8));
        AtomicBoolean taken = new AtomicBoolean(), fellBack = new AtomicBoolean();
        Runnable fallback = () -> {
            if (orElse != null && !taken.get() && !fellBack.getAndSet(true)) orElse.run();
        };
        if (ss.isEmpty()) {
            srv.log("mail push " + text + " to " + userID + ": not online");
            fallback.run();
            return;
        }
        AtomicInteger left = new AtomicInteger(ss.size());
        for (Router.Sess s : ss)
            s.cb.begin_push(req, r -> {
                srv.log("mail push " + text + " to " + userID + " on " + s.deviceID + ": retCode " + r.retCode);
                if (r.retCode == 0) taken.set(true);
                if (left.decrementAndGet() == 0) fallback.run();
            }, e -> {
                srv.log("mail push " + text + " to " + userID + " on " + s.deviceID + " failed: " + e);
                if (left.decrementAndGet() == 0) fallback.run();
            });
    }

    // ---- helpers ----

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String a : s.split(";")) if (!a.trim().isEmpty()) l.add(a.trim());
        return l;
    }

    private static List<String> strings(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) l.add(String.valueOf(x));
        return l;
    }

    private static String summary(String content) {
        String s = content == null ? "" : content.replaceAll("\\s+", " ").trim();
        return s.length() > 60 ? s.substring(0, 60) : s;
    }

    private static String html(String text) {
        String e = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body><div style=\"white-space:pre-wrap;word-wrap:break-word\">" + e + "</div></body></html>";
    }

    /**
     * Admin "mail <fromAddress> <toAddress[;...]> <subject> [text...]": a mail arriving from outside (or from a seed user).
     * The subject is one word; attachments come along with "mail ... --attach <uri of the store's files>".
     */
    static String admin(StubServer srv, String[] w) {
        if (w.length < 4) return "usage: mail <fromAddress> <toAddress[;...]> <subject> [text...] [--attach <uri>...]";
        List<Object[]> files = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int i = 4; i < w.length; i++) {
            if (w[i].equals("--attach") && i + 1 < w.length) {
                String uri = w[++i];
                files.add(new Object[] {uri.substring(uri.lastIndexOf('/') + 1), of(srv).uriFile(uri)});
            } else text.append(text.length() == 0 ? "" : " ").append(w[i]);
        }
        return of(srv).deliver(w[1], split(w[2]), List.of(), List.of(), w[3], text.toString(), files);
    }
}
