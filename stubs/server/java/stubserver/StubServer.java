// Stand-in platform server (stubs/server): not part of the app. Starts the Ice side and the HTTP side over one store; admin commands push the client callbacks.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import LordaVik.LordaVikCallbackPrx;

/**
 * Usage from tests: {@code StubServer s = StubServer.start(seedDir, workDir, 4064, 8080); ... s.admin("lock D100001"); s.stop();}
 * All lordavik.* objects, the sessions and the Glacier2 router live on one adapter at tcp -h <host> -p <routerPort>;
 * the client's server.indexEndPoint is "Glacier2/router:tcp -p <routerPort> -h 127.0.0.1".
 */
public final class StubServer {
    public static final String ROUTER_ID = "Glacier2/router";

    public final Store store;
    public final Properties cfg;
    public final int routerPort, httpPort;
    final Ca ca;
    final Ice.Communicator ic;
    final Ice.ObjectAdapter adapter;
    final Ice.ObjectPrx routerPrx, serverPrx;
    final Devices devices;
    final Apps.PackageManagerI packages;
    final Messages messages;
    final HttpFront http;
    final Map<Ice.Connection, Router.Sess> sessions = new ConcurrentHashMap<>();
    final Map<String, Handlers.Handler> handlers = new ConcurrentHashMap<>();
    final Map<String, Handlers.Handler> httpHandlers = new ConcurrentHashMap<>();
    final Map<String, String> challenges = new ConcurrentHashMap<>();
    final SecureRandom rnd = new SecureRandom();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-timer");
        t.setDaemon(true);
        return t;
    });

    /** Settings come from seedDir/server.properties; ports ≤ 0 take routerPort / httpPort of those settings. */
    public static StubServer start(File seedDir, File workDir, int routerPort, int httpPort) throws Exception {
        Properties cfg = new Properties();
        File f = new File(seedDir, "server.properties");
        if (f.exists()) try (InputStreamReader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            cfg.load(r);
        }
        if (routerPort <= 0) routerPort = Integer.parseInt(cfg.getProperty("routerPort", "4064"));
        if (httpPort <= 0) httpPort = Integer.parseInt(cfg.getProperty("httpPort", "8080"));
        return new StubServer(seedDir, workDir, cfg, routerPort, httpPort);
    }

    private StubServer(File seedDir, File workDir, Properties cfg, int routerPort, int httpPort) throws Exception {
        this.cfg = cfg;
        this.routerPort = routerPort;
        this.httpPort = httpPort;
        store = new Store(seedDir, workDir);
        ca = new Ca(store.file("ca.key"), store.file("ca.der"));
        String host = cfg.getProperty("host", "127.0.0.1");
        Ice.InitializationData id = new Ice.InitializationData();
        id.properties = Ice.Util.createProperties();
        id.properties.setProperty("Ice.Default.EncodingVersion", "1.0");
        id.properties.setProperty("Ice.ThreadPool.Server.Size", "4");
        id.properties.setProperty("Ice.ThreadPool.Server.SizeMax", "32");
        id.properties.setProperty("Ice.MessageSizeMax", "10240");
        id.properties.setProperty("Ice.ACM.Server.Close", "0");
        id.properties.setProperty("Ice.Warn.Connections", "0");
        ic = Ice.Util.initialize(id);
        try {
            adapter = ic.createObjectAdapterWithEndpoints("StubRouter", "tcp -h " + host + " -p " + routerPort);
            routerPrx = adapter.add(new Router.RouterI(this), Ice.Util.stringToIdentity(ROUTER_ID));
            Ice.ObjectAdapter server = ic.createObjectAdapterWithEndpoints("StubRouter.Server", "tcp -h " + host);
            serverPrx = server.createProxy(Ice.Util.stringToIdentity("Glacier2/server"));
            server.activate();
            devices = new Devices(this);
            packages = new Apps.PackageManagerI(this);
            messages = new Messages(this);
            adapter.add(new Router.IndexRouterI(this), Ice.Util.stringToIdentity("lordavik.router"));
            adapter.add(packages, Ice.Util.stringToIdentity("lordavik.packagemgr"));
            adapter.add(devices, Ice.Util.stringToIdentity("lordavik.devicemanager"));
            adapter.add(new Users(this), Ice.Util.stringToIdentity("lordavik.usermanager"));
            adapter.add(new Apps.AppUserManagerI(this), Ice.Util.stringToIdentity("lordavik.appusermanager"));
            adapter.add(messages, Ice.Util.stringToIdentity("lordavik.messagemanager"));
            adapter.add(new Transfer(this), Ice.Util.stringToIdentity("lordavik.resourcetransfer"));
            Handlers.register(this);
            for (Map<String, String> a : store.table("apps").all("kind", "hybrid")) Apps.appPackage(this, a);
            adapter.activate();
            http = new HttpFront(this, host, httpPort);
        } catch (Exception e) {
            ic.destroy();
            throw e;
        }
        log("listening: Glacier2 router " + routerPrx + " (client config server.indexEndPoint \"" + ROUTER_ID + ":tcp -p " + routerPort
                + " -h " + host + "\"), HTTP http://" + host + ":" + httpPort + " (server.httpServer), store " + store.dir.getAbsolutePath());
    }

    public void stop() {
        http.stop();
        timer.shutdownNow();
        ic.destroy();
        log("stopped");
    }

    /** Registers the reply of a portal url inside MessageManager.accessProxy, e.g. "/p2pChat/sendMsgPersonal". */
    public void handle(String url, Handlers.Handler h) { handlers.put(url, h); }

    /** Registers the reply of an HTTP POST path, e.g. "/usrmgr/applyRegistCode.do". */
    public void handleHttp(String path, Handlers.Handler h) { httpHandlers.put(path, h); }

    public Messages messages() { return messages; }

    void log(String s) { System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stub-server] " + s); }

    long sessionTimeout() { return Long.parseLong(cfg.getProperty("sessionTimeout", "60")); }

    String platformKey() { return cfg.getProperty("platformKey", "xxxxxxxxxxxxxxxx"); }

    void dropSession(Ice.Connection con, String why) {
        Router.Sess s = sessions.remove(con);
        if (s == null) return;
        try {
            adapter.remove(new Ice.Identity(s.id, "session"));
        } catch (Ice.LocalException e) {
            // already gone
        }
        log(s + " ended: " + why);
    }

    public Map<String, String> device(String id) { return store.table("devices").find("deviceID", id); }

    public Map<String, String> user(String userID) { return store.table("users").find("userID", userID); }

    /** The user of corpCode whose login name is name, or name@domain with the corp's domain. */
    Map<String, String> userByLogin(String corpCode, String name) {
        if (name == null) return null;
        Map<String, String> corp = store.table("corps").find("corpCode", corpCode);
        String domain = corp == null ? "" : corp.getOrDefault("domain", "");
        if (!domain.isEmpty() && name.endsWith("@" + domain)) name = name.substring(0, name.length() - domain.length() - 1);
        for (Map<String, String> u : store.table("users").all("loginName", name)) if (u.get("corpCode").equals(corpCode)) return u;
        return null;
    }

    /** The user row if userID is logged in on deviceID with this voucher, else null. */
    public Map<String, String> checkUser(String deviceID, String userID, byte[] voucher) {
        Map<String, String> d = device(deviceID);
        if (d == null || userID == null || userID.isEmpty() || !userID.equals(d.get("loginUser"))) return null;
        if (voucher == null || !hex(voucher).equals(d.get("voucher"))) return null;
        return user(userID);
    }

    /** Command sessions (with a callback) of a device. */
    List<Router.Sess> cmdSessions(String deviceID) {
        List<Router.Sess> l = new ArrayList<>();
        for (Router.Sess s : sessions.values()) if ("cmd".equals(s.type) && s.deviceID.equals(deviceID) && s.cb != null) l.add(s);
        return l;
    }

    /** Command sessions of the devices a user is logged in on. */
    List<Router.Sess> userSessions(String userID) {
        List<Router.Sess> l = new ArrayList<>();
        for (Map<String, String> d : store.table("devices").all("loginUser", userID)) l.addAll(cmdSessions(d.get("deviceID")));
        return l;
    }

    /** A device id, a userID or a login name → the devices meant (a user: the devices it is logged in on). */
    List<Map<String, String>> targets(String t) {
        if (device(t) != null) return List.of(device(t));
        Map<String, String> u = user(t) != null ? user(t) : store.table("users").find("loginName", t);
        return u == null ? List.of() : store.table("devices").all("loginUser", u.get("userID"));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Bytes start..min(end, length-1) of a file (inclusive range). */
    static byte[] slice(File f, int start, int end) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            long last = Math.min((long) end, raf.length() - 1);
            byte[] b = new byte[(int) Math.max(0, last - start + 1)];
            raf.seek(start);
            raf.readFully(b);
            return b;
        }
    }

    private String push(String target, String what, Consumer<LordaVikCallbackPrx> call, Consumer<Map<String, String>> done) {
        List<Map<String, String>> ds = targets(target);
        if (ds.isEmpty()) return "no device or logged-in user " + target;
        StringBuilder out = new StringBuilder();
        for (Map<String, String> d : ds) {
            List<Router.Sess> ss = cmdSessions(d.get("deviceID"));
            if (ss.isEmpty()) out.append("device ").append(d.get("deviceID")).append(": not connected\n");
            for (Router.Sess s : ss) try {
                call.accept(s.cb);
                if (done != null) done.accept(d);
                out.append("device ").append(d.get("deviceID")).append(": ").append(what).append(" delivered\n");
            } catch (RuntimeException e) {
                out.append("device ").append(d.get("deviceID")).append(": ").append(what).append(" failed: ").append(e).append('\n');
            }
        }
        log(out.toString().trim());
        return out.toString().trim();
    }

    private void setLocked(String target, boolean locked) {
        for (Map<String, String> d : targets(target)) store.table("devices").set(d, "locked", locked ? "1" : "0");
    }

    /** The newest activation code "sent" to a staff number of a corp (what its owner would read in the SMS or mail), or null. */
    public String activeCode(String corpCode, String staffNo) {
        String code = null;
        for (Map<String, String> a : store.table("activecodes").all("staffNo", staffNo)) if (a.get("corpCode").equals(corpCode)) code = a.get("code");
        return code;
    }

    public String lock(String target) { setLocked(target, true); return push(target, "lock", cb -> cb.deviceLocked(), null); }

    public String unlock(String target) { setLocked(target, false); return push(target, "unlock", cb -> cb.deviceUnLocked(), null); }

    /** The device forgets its identity, so the server forgets the device. */
    public String wipe(String target) {
        return push(target, "wipe", cb -> cb.deviceDataClear(), d -> {
            store.table("devices").remove(d);
            store.file("devcerts/" + d.get("deviceID") + ".der").delete();
        });
    }

    public String clearUserData(String target) { return push(target, "user data clear", cb -> cb.userDataClear(targetUser(target)), null); }

    public String clearAppData(String target) { return push(target, "app data clear", cb -> cb.appDataClear(), null); }

    public String locate(String target) {
        Ice.ObjectPrx report = ic.stringToProxy("lordavik.devicemanager");
        return push(target, "locate", cb -> cb.deviceLocate("L" + store.next("locate", 1), report), null);
    }

    public String forceOffline(String target) {
        return push(target, "force offline", cb -> cb.userOffline(), d -> store.table("devices").set(d, "loginUser", "", "voucher", "", "token", ""));
    }

    /** Runs one admin line (console, HTTP /admin/<cmd>/<args>, tests). */
    public synchronized String admin(String line) {
        String[] w = line.trim().split("\\s+");
        String a1 = w.length > 1 ? w[1] : "";
        try {
            switch (w[0]) {
                case "lock": return lock(a1);
                case "unlock": return unlock(a1);
                case "wipe": return wipe(a1);
                case "clear": return clearUserData(a1);
                case "appclear": return clearAppData(a1);
                case "locate": return locate(a1);
                case "offline": return forceOffline(a1);
                case "notify": return messages.notify(userOf(a1)) ? "notify pushed to " + a1 : "user " + a1 + " is not online: kept as an offline message";
                case "msg": {
                    String text = String.join(" ", Arrays.copyOfRange(w, Math.min(3, w.length), w.length));
                    Map<String, Object> m = messages.postText(userOf(a1), userOf(w.length > 2 ? w[2] : ""), text);
                    return "message " + m.get("msgVersion") + " queued for " + a1;
                }
                case "mail": return Mail.admin(this, w);
                case "app": return WebApps.admin(this, w);
                case "release": return packages.release(a1, w.length > 2 && "force".equals(w[2]));
                case "expire": {
                    Map<String, String> d = device(a1);
                    if (d == null) return "no device " + a1;
                    long days = w.length > 2 ? Long.parseLong(w[2]) : 0;
                    store.table("devices").set(d, "certNotAfter", String.valueOf(System.currentTimeMillis() + days * 86400000L));
                    return "device " + a1 + ": certificate now ends in " + days + " days for checkCert";
                }
                case "devices": return table("devices");
                case "codes": return table("activecodes");
                case "sessions": {
                    StringBuilder b = new StringBuilder();
                    for (Router.Sess s : sessions.values()) b.append(s).append(s.cb != null ? " callback set" : "").append('\n');
                    return b.toString().trim();
                }
                case "":
                case "help":
                    return "commands: lock|unlock|wipe|clear|appclear|locate|offline <deviceID|userID|loginName>; notify <user>; "
                            + "msg <toUser> <fromUser> <text>; mail <fromAddr> <toAddr[;...]> <subject> [text] [--attach <uri>]; "
                            + "app publish <appId> <name> [users|*] [fromApp] | update <appId> | revoke <appId> <user> | badge <appId> <user> <num> | order <user> <appId,...>; release <visibleVersion> [force]; expire <deviceID> [days]; devices; codes; sessions";
                default: return "unknown command " + w[0] + " (help lists them)";
            }
        } catch (Exception e) {
            return "failed: " + e;
        }
    }

    private String table(String name) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> r : store.table(name).all(null, null)) b.append(r).append('\n');
        return b.toString().trim();
    }

    /** userID of a userID, login name or device (its logged-in user). */
    String userOf(String t) {
        if (user(t) != null) return t;
        Map<String, String> u = store.table("users").find("loginName", t);
        if (u != null) return u.get("userID");
        Map<String, String> d = device(t);
        if (d != null && !d.get("loginUser").isEmpty()) return d.get("loginUser");
        throw new IllegalArgumentException("no user " + t);
    }

    private String targetUser(String t) {
        try {
            return userOf(t);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
