// Stand-in platform server (stubs/server): not part of the app. Plays the Glacier2 router, the session object and lordavik.router.
package stubserver;

import java.util.Map;
import java.util.UUID;

import EvteRel.EvteRelException;
import Glacier2.AMD_Router_createSession;
import Glacier2.AMD_Router_createSessionFromSecureConnection;
import Glacier2.AMD_Router_refreshSession;
import Glacier2.CannotCreateSessionException;
import Glacier2.PermissionDeniedException;
import Glacier2.SessionNotExistException;
import Glacier2.SessionPrxHelper;
import Ice.Current;
import LordaVik.LordaVikCallbackPrx;
import LordaVik.LordaVikCallbackPrxHelper;
import LordaVik.SSLPolicy;
import LordaVik.SSLPolicyHolder;

/**
 * The router hosts every lordavik.* object itself on the endpoints the client connects to, so getClientProxy returns null
 * (the client then sends routed requests to the router's own endpoints) and the client's callback adapter is reached over
 * the connection the session was made on.
 */
final class Router {
    private Router() {}

    /** One Glacier2 session = one client connection. */
    static final class Sess {
        final String id, type, corpCode, deviceID;
        final Ice.Connection con;
        final String category;
        volatile LordaVikCallbackPrx cb;

        Sess(String id, String type, String corpCode, String deviceID, Ice.Connection con, String category) {
            this.id = id; this.type = type; this.corpCode = corpCode; this.deviceID = deviceID; this.con = con; this.category = category;
        }

        public String toString() { return "session " + id + " (" + type + (deviceID.isEmpty() ? "" : ", device " + deviceID) + ")"; }
    }

    static final class RouterI extends Glacier2._RouterDisp {
        private final StubServer srv;

        RouterI(StubServer srv) { this.srv = srv; }

        public Ice.ObjectPrx getClientProxy(Current c) { return null; }

        /** The client publishes its callback adapter with these endpoints; they must differ from the router's own, or the
         *  client would take the proxies the server hands out for its own (collocated) objects. Calls back go over the connection. */
        public Ice.ObjectPrx getServerProxy(Current c) { return srv.serverPrx; }

        public Ice.ObjectPrx[] addProxies(Ice.ObjectPrx[] proxies, Current c) { return new Ice.ObjectPrx[0]; }

        public String getCategoryForClient(Current c) {
            Sess s = srv.sessions.get(c.con);
            return s == null ? "" : s.category;
        }

        public void createSession_async(AMD_Router_createSession cb, String userId, String password, Current c)
                throws CannotCreateSessionException, PermissionDeniedException {
            Map<String, String> ctx = c.ctx;
            String type = ctx.getOrDefault("SesseionType", "");
            String corp = ctx.getOrDefault("corpCode", "");
            String device = "";
            if (srv.sessions.containsKey(c.con)) throw new CannotCreateSessionException("this connection already has a session");
            if ("cmd".equals(type)) {
                device = userId;
                Map<String, String> d = srv.device(device);
                if (d == null) throw new PermissionDeniedException("unknown device " + device);
                if (!d.get("corpCode").equals(corp)) throw new PermissionDeniedException("device " + device + " is not of corp " + corp);
                if (!srv.devices.verifySignature(d, ctx.getOrDefault("Signature", ""))) throw new PermissionDeniedException("bad signature of device " + device);
            } else if (!"active".equals(type)) {
                throw new PermissionDeniedException("unknown session type '" + type + "'");
            } else if (!corp.isEmpty() && srv.store.table("corps").find("corpCode", corp) == null) {
                throw new PermissionDeniedException("unknown corp " + corp);
            }
            String id = UUID.randomUUID().toString();
            Sess s = new Sess(id, type, corp, device, c.con, "cb" + srv.store.next("category", 1));
            srv.adapter.add(new SessionI(srv, s), new Ice.Identity(id, "session"));
            long timeout = srv.sessionTimeout();
            c.con.setACM(new Ice.IntOptional((int) timeout), new Ice.Optional<>(Ice.ACMClose.CloseOff), new Ice.Optional<>(Ice.ACMHeartbeat.HeartbeatAlways));
            c.con.setCallback(new Ice.ConnectionCallback() {
                public void heartbeat(Ice.Connection con) {}
                public void closed(Ice.Connection con) { srv.dropSession(con, "connection closed"); }
            });
            if ("cmd".equals(type)) for (Sess old : srv.sessions.values()) if ("cmd".equals(old.type) && old.deviceID.equals(device)) {
                srv.dropSession(old.con, "replaced by a new command link of the device");
                old.con.close(true);
            }
            srv.sessions.put(c.con, s);
            srv.log("new " + s + " corp=" + corp + " from " + c.con.getEndpoint()._toString());
            // A well-known proxy (no endpoints), reached through the router like the lordavik.* objects.
            cb.ice_response(SessionPrxHelper.uncheckedCast(srv.ic.stringToProxy("session/" + id)));
        }

        public void createSessionFromSecureConnection_async(AMD_Router_createSessionFromSecureConnection cb, Current c)
                throws CannotCreateSessionException {
            throw new CannotCreateSessionException("SSL is not served by the stand-in server: use a tcp endpoint");
        }

        public void refreshSession_async(AMD_Router_refreshSession cb, Current c) throws SessionNotExistException {
            if (!srv.sessions.containsKey(c.con)) throw new SessionNotExistException();
            cb.ice_response();
        }

        public void destroySession(Current c) throws SessionNotExistException {
            if (!srv.sessions.containsKey(c.con)) throw new SessionNotExistException();
            srv.dropSession(c.con, "destroySession");
        }

        public long getSessionTimeout(Current c) { return srv.sessionTimeout(); }

        public int getACMTimeout(Current c) { return (int) srv.sessionTimeout(); }
    }

    static final class SessionI extends LordaVik._LordaVikSessionDisp {
        private final StubServer srv;
        private final Sess s;

        SessionI(StubServer srv, Sess s) { this.srv = srv; this.s = s; }

        public void setCallback(LordaVikCallbackPrx cb, Current c) throws EvteRelException {
            if (cb == null || !s.category.equals(cb.ice_getIdentity().category))
                throw new EvteRelException(1, "the callback must use the category of getCategoryForClient: " + s.category);
            // Calls go back over the client's own connection (bidirectional), not to the endpoints in the proxy.
            s.cb = LordaVikCallbackPrxHelper.uncheckedCast(s.con.createProxy(cb.ice_getIdentity()).ice_invocationTimeout(20000));
            srv.log(s + ": callback " + Ice.Util.identityToString(cb.ice_getIdentity()) + " registered");
        }

        public void setApnsToken(String token, Current c) {}

        public void getState(Ice.BooleanHolder locked, Ice.StringHolder userID, Current c) throws EvteRelException {
            Map<String, String> d = srv.device(s.deviceID);
            if (d == null) throw new EvteRelException(1006, "no device on this session");
            locked.value = "1".equals(d.get("locked"));
            userID.value = d.get("loginUser");
        }

        public void destroy(Current c) { srv.dropSession(s.con, "session destroyed"); }
    }

    /** lordavik.router: corp code → the work server's Glacier2 router (this same server). */
    static final class IndexRouterI extends LordaVik._LordaVikRouterDisp {
        private final StubServer srv;

        IndexRouterI(StubServer srv) { this.srv = srv; }

        public Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl, Current c) throws EvteRelException {
            if (srv.store.table("corps").find("corpCode", corpCode) == null) throw new EvteRelException(1001, "unknown corp code " + corpCode);
            ssl.value = SSLPolicy.NoSSL;
            return srv.routerPrx;
        }

        public Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl, Current c) throws EvteRelException {
            java.util.List<Map<String, String>> corps = srv.store.table("corps").all(null, null);
            if (corps.isEmpty()) throw new EvteRelException(1001, "no corp");
            corpCode.value = corps.get(0).get("corpCode");
            ssl.value = SSLPolicy.NoSSL;
            return srv.routerPrx;
        }
    }
}
