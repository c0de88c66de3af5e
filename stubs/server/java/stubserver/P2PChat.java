// Stand-in platform server (stubs/server): not part of the app. p2pChat: one-to-one messages, put into each receiver's message queue.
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
 * /p2pChat/sendMsgPersonal {to:[userID...], type:int, content:String}: type 1 text, 3 picture (content = the path of a
 * file uploaded over the resource transfer), 6 voice (Base64 AMR). Each receiver gets the message in its queue
 * (Messages.post: the next msgVersion, then the "new messages" notify) as contentType = type, flag "1", senderType "U",
 * sender = senderID = the caller. The reply carries sendMsgTime (yyyyMMddHHmmss) at the top level.
 * Refused: 1201 no receiver or an unknown type, 1202 a receiver that is not a user of the caller's corp, 1203 a disabled
 * receiver, 1204 a picture with no path. Nothing is queued when the request is refused. (A picture is not checked for its
 * file: the client sends the message as soon as its last chunk is taken, while the upload's commit is still on its way.)
 */
public final class P2PChat {
    private P2PChat() {}

    static void register(StubServer srv) {
        srv.handle("/p2pChat/sendMsgPersonal", c -> send(srv, c.user, c.list("to"), c.i("type"), c.s("content")));
    }

    /** A message of user from (a users row) to the users to, as /p2pChat/sendMsgPersonal sends it; returns the reply. */
    public static Map<String, Object> send(StubServer srv, Map<String, String> from, List<String> to, int type, String content) {
        if (to.isEmpty() || (type != 1 && type != 3 && type != 6)) return err(1201, "no receiver or unknown message type " + type);
        List<String> ids = new ArrayList<>();
        for (String id : to) {
            Map<String, String> u = srv.user(id);
            if (u == null || !u.get("corpCode").equals(from.get("corpCode"))) return err(1202, "no user " + id);
            if (!"active".equals(u.get("status"))) return err(1203, "user " + id + " is disabled");
            if (!ids.contains(id)) ids.add(id);
        }
        if (type == 3 && !content.startsWith("/")) return err(1204, "no picture path " + content);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (String id : ids)
            srv.messages().post(id, map("contentType", String.valueOf(type), "flag", "1", "content", content, "senderType", "U",
                    "sender", from.get("userID"), "senderID", from.get("userID"), "sendTime", now));
        srv.log("p2pChat " + from.get("userID") + " → " + ids + " type " + type);
        return ok(null, "sendMsgTime", now);
    }
}
