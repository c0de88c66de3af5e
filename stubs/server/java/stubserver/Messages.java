// Stand-in platform server (stubs/server): not part of the app. lordavik.messagemanager: accessProxy → the url handler table, the users' message queues, pushes and offline messages.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import Ice.Current;
import LordaVik.*;

/**
 * accessProxy: the request's msg.content is the portal's JSON body; the reply's msg.content is {"errorCode":int,"data":...}
 * made by the handler registered for the url (Handlers). errorCode 302 = voucher not valid, 404 = no handler for the url.
 * Message queues (for /msgMgr/getMessages): msg/<userID>.jsonl, one message a line with its msgVersion (1, 2, ... per user);
 * the version a user has reported is kept in msgack.properties. Pushes that reach no online device are kept in
 * offline/<userID>.json for getOfflineMsg.
 */
public final class Messages extends _MessageManagerDisp {
    private final StubServer srv;

    Messages(StubServer srv) { this.srv = srv; }

    public void accessProxy_async(AMD_MessageManager_accessProxy cb, ProxyRequest req, Current c) {
        Map<String, String> u = srv.checkUser(req.deviceID, req.userID, req.userVoucher);
        String body = req.msg == null || req.msg.content == null ? "" : new String(req.msg.content, StandardCharsets.UTF_8);
        Handlers.Handler h = srv.handlers.get(req.url == null ? "" : req.url);
        Map<String, Object> reply;
        if (u == null) reply = Handlers.err(302, "voucher not valid");
        else if (h == null) reply = Handlers.err(404, "no handler for " + req.url);
        else try {
            reply = h.handle(new Handlers.Call(srv, u, req.deviceID, req.appID, req.url, Json.parseObject(body), req.cookie));
        } catch (Exception e) {
            reply = Handlers.err(-1, String.valueOf(e));
            e.printStackTrace(System.out);
        }
        srv.log("accessProxy " + req.url + " user " + req.userID + " " + body + " → errorCode " + reply.get("errorCode"));
        ProxyResponse r = new ProxyResponse();
        r.cookie = req.cookie;
        r.msg = new ProxyMsg(MsgFormat.Text, req.msg == null ? MsgMode.AppPull : req.msg.mode, Json.write(reply).getBytes(StandardCharsets.UTF_8));
        cb.ice_response(r);
    }

    public void getOfflineMsg(OfflineMsgRequest req, OfflineMsgResponseHolder resp, Current c) {
        OfflineMsgResponse r = new OfflineMsgResponse();
        resp.value = r;
        if (srv.checkUser(req.deviceID, req.userID, req.userVoucher) == null) {
            r.retCode = 302;
            return;
        }
        synchronized (srv.store) {
            List<Object> all = offline(req.userID);
            int n = Math.min(10, all.size());
            List<UserMsg> out = new ArrayList<>();
            for (Object o : all.subList(0, n)) out.add(fromJson(o));
            srv.store.writeJson("offline/" + req.userID + ".json", new ArrayList<>(all.subList(n, all.size())));
            r.offlineMsg = out.toArray(new UserMsg[0]);
            r.leftMsgCount = all.size() - n;
        }
    }

    /** Server-side push API (an app server's call): delivers to each listed user. */
    public void pushMsg(PushMsgRequest req, PushMsgResponseHolder resp, Current c) {
        List<PushMsgResult> l = new ArrayList<>();
        for (String uid : req.userList == null ? new String[0] : req.userList)
            l.add(new PushMsgResult(uid, deliver(uid, req.pushMsg, req.offlineFlag) ? 0 : 1, req.pushMsg.msgID));
        resp.value = new PushMsgResponse(0, l.toArray(new PushMsgResult[0]));
    }

    @SuppressWarnings("unchecked")
    private List<Object> offline(String userID) {
        return new ArrayList<>((List<Object>) srv.store.readJson("offline/" + userID + ".json", new ArrayList<>()));
    }

    private static UserMsg fromJson(Object o) {
        Map<String, Object> m = (Map<String, Object>) o;
        UserMsg u = new UserMsg();
        u.msgID = (String) m.get("msgID"); u.appID = (String) m.get("appID"); u.pushTime = (String) m.get("pushTime");
        u.format = MsgFormat.valueOf((String) m.get("format")); u.mode = MsgMode.valueOf((String) m.get("mode"));
        u.msgTitle = (String) m.get("msgTitle"); u.msgContent = Base64.getDecoder().decode((String) m.get("msgContent"));
        return u;
    }

    /** Pushes a UserMsg to the user's online devices; true if one took it, else kept offline when the flag says OfflineMsg. */
    boolean deliver(String userID, UserMsg m, OfflineSendFlag flag) {
        List<Router.Sess> ss = srv.userSessions(userID);
        PushMsgRequest req = new PushMsgRequest();
        req.offlineFlag = flag == null ? OfflineSendFlag.OfflineMsg : flag;
        req.userType = UserIDType.UserID;
        req.userList = new String[]{userID};
        req.pushMsg = m;
        if (ss.isEmpty()) {
            if (req.offlineFlag == OfflineSendFlag.OfflineMsg) keepOffline(userID, m);
            return false;
        }
        for (Router.Sess s : ss)
            s.cb.begin_push(req, r -> {}, e -> {
                srv.log("push to " + userID + " on " + s.deviceID + " failed: " + e);
                if (req.offlineFlag == OfflineSendFlag.OfflineMsg) keepOffline(userID, m);
            });
        return true;
    }

    private void keepOffline(String userID, UserMsg m) {
        synchronized (srv.store) {
            List<Object> all = offline(userID);
            all.add(Json.map("msgID", m.msgID, "appID", m.appID, "pushTime", m.pushTime, "format", m.format.name(), "mode", m.mode.name(),
                    "msgTitle", m.msgTitle, "msgContent", Base64.getEncoder().encodeToString(m.msgContent == null ? new byte[0] : m.msgContent)));
            srv.store.writeJson("offline/" + userID + ".json", all);
        }
    }

    /** appID of the platform app with this appCode (apps.csv), e.g. "msgMgr". */
    String appIdOf(String appCode) {
        Map<String, String> a = srv.store.table("apps").find("appCode", appCode);
        return a == null ? "" : a.get("appId");
    }

    /** "new messages" notify: a push of the msgMgr app, after which the client pulls /msgMgr/getMessages. */
    public boolean notify(String userID) {
        UserMsg m = new UserMsg("M" + srv.store.next("pushmsg", 1), appIdOf("msgMgr"), StateRptFlag.NoNeed,
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), MsgFormat.Text, MsgMode.AppPull, "", new byte[0]);
        return deliver(userID, m, OfflineSendFlag.OfflineMsg);
    }

    /** Adds a message (the fields of /msgMgr/getMessages) to a user's queue with the next msgVersion, then notifies the user. */
    public Map<String, Object> post(String toUser, Map<String, Object> msg) {
        synchronized (srv.store) {
            msg.put("msgVersion", String.valueOf(srv.store.next("msgver." + toUser, 1)));
            msg.putIfAbsent("sendTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            srv.store.appendLine("msg/" + toUser + ".jsonl", Json.write(msg));
        }
        notify(toUser);
        return msg;
    }

    /** A one-to-one text message from one user to another. */
    public Map<String, Object> postText(String toUser, String fromUser, String text) {
        return post(toUser, Json.map("contentType", "1", "flag", "1", "content", text, "senderType", "U", "sender", fromUser, "senderID", fromUser));
    }

    /** The user's messages above the version it has reported. */
    List<Object> pending(String userID) {
        List<Object> l = new ArrayList<>();
        long ack = acked(userID);
        try {
            java.io.File f = srv.store.file("msg/" + userID + ".jsonl");
            if (f.exists()) for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) continue;
                Map<String, Object> m = Json.parseObject(line);
                if (Long.parseLong((String) m.get("msgVersion")) > ack) l.add(m);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return l;
    }

    long acked(String userID) { return Long.parseLong(srv.store.props("msgack").getProperty(userID, "0")); }

    /** Records the version the user has processed; returns the newest version of its queue. */
    long report(String userID, long version) {
        synchronized (srv.store) {
            Properties p = srv.store.props("msgack");
            if (version > acked(userID)) p.setProperty(userID, String.valueOf(version));
            srv.store.saveProps("msgack", p);
            return Long.parseLong(srv.store.props("counters").getProperty("msgver." + userID, "0"));
        }
    }
}
