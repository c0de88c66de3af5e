// Stand-in platform server (stubs/server): not part of the app. lordavik.resourcetransfer: byte-range down/upload over the files/ folder of the store, app icons and packages.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import Ice.Current;
import LordaVik.*;

/**
 * A uri such as "/photo/u1001.png" is the file files/photo/u1001.png of the store. Ranges are inclusive: a reply carries
 * bytes start..min(end, total-1) and endBytes = the last index sent. An upload is written to files/.upload/<resourceID> and
 * moved to its uri on Commit; with the request context transType=1 the client is then told by the notifyTransResult callback.
 * Result codes: 302 voucher not valid, 404 no such task, app or icon, 505 the file can't be downloaded, 1006 unknown device.
 */
final class Transfer extends _ResourceTransferDisp {
    private final StubServer srv;
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        String id, uri, appID, deviceID, userID;
        File file, tmp;
        int total;
    }

    Transfer(StubServer srv) { this.srv = srv; }

    File uriFile(String uri) { return srv.store.file("files/" + (uri == null ? "" : uri.replaceFirst("^/+", ""))); }

    private Task task(String appID, String uri, String deviceID, String userID, int total) {
        Task t = new Task();
        t.id = "R" + srv.store.next("resource", 1);
        t.appID = appID; t.uri = uri; t.deviceID = deviceID; t.userID = userID; t.file = uriFile(uri); t.total = total;
        tasks.put(t.id, t);
        return t;
    }

    public void createResDownTask_async(AMD_ResourceTransfer_createResDownTask cb, CreateResDownTaskRequest req, Current c) {
        CreateResDownTaskResponse r = new CreateResDownTaskResponse();
        File f = uriFile(req.uri);
        if (srv.checkUser(req.deviceID, req.userID, req.userVoucher) == null) r.retCode = 302;
        else if (!f.isFile()) r.retCode = 505;
        else {
            Task t = task(req.appID, req.uri, req.deviceID, req.userID, (int) f.length());
            r.resourceID = t.id;
            r.totalBytes = t.total;
        }
        srv.log("download " + req.uri + " for " + req.userID + ": " + (r.retCode == 0 ? r.resourceID + ", " + r.totalBytes + " bytes" : "refused " + r.retCode));
        cb.ice_response(r);
    }

    public void downRes(DownResRequest req, DownResResponseHolder resp, Current c) {
        DownResResponse r = new DownResResponse();
        resp.value = r;
        Task t = tasks.get(req.resourceID == null ? "" : req.resourceID);
        if (t == null || t.tmp != null) {
            r.retCode = 404;
            return;
        }
        try {
            r.totalBytes = (int) t.file.length();
            r.startBytes = req.startBytes;
            r.content = StubServer.slice(t.file, req.startBytes, req.endBytes);
            r.endBytes = req.startBytes + r.content.length - 1;
        } catch (IOException e) {
            r.retCode = 505;
        }
    }

    public void endResDownTask(EndResDownTaskRequest req, EndResDownTaskResponseHolder resp, Current c) {
        resp.value = new EndResDownTaskResponse(tasks.remove(req.resourceID == null ? "" : req.resourceID) != null ? 0 : 404);
    }

    public void createResUpTask(CreateResUpTaskRequest req, CreateResUpTaskResponseHolder resp, Current c) {
        CreateResUpTaskResponse r = new CreateResUpTaskResponse();
        resp.value = r;
        if (srv.checkUser(req.deviceID, req.userID, req.userVoucher) == null || req.uri == null || req.uri.isEmpty()) {
            r.retCode = 302;
            return;
        }
        Task t = task(req.appID, req.uri, req.deviceID, req.userID, req.totalBytes);
        t.tmp = srv.store.file("files/.upload/" + t.id);
        t.tmp.getParentFile().mkdirs();
        t.tmp.delete();
        r.resourceID = t.id;
        srv.log("upload " + req.uri + " (" + req.totalBytes + " bytes) from " + req.userID + ": " + t.id);
    }

    public void uploadRes(UpResRequest req, UpResResponseHolder resp, Current c) {
        Task t = tasks.get(req.resourceID == null ? "" : req.resourceID);
        int ret = 0;
        if (t == null || t.tmp == null) ret = 404;
        else try (RandomAccessFile raf = new RandomAccessFile(t.tmp, "rw")) {
            raf.seek(req.startBytes);
            if (req.content != null) raf.write(req.content);
        } catch (IOException e) {
            ret = -1;
        }
        resp.value = new UpResResponse(ret);
    }

    public void endResUpTask(EndResUpTaskRequest req, EndResUpTaskResponseHolder resp, Current c) {
        EndResUpTaskResponse r = new EndResUpTaskResponse();
        resp.value = r;
        Task t = tasks.remove(req.resourceID == null ? "" : req.resourceID);
        if (t == null || t.tmp == null) {
            r.retCode = 404;
            return;
        }
        boolean ok = false;
        if (req.action == EndType.Commit && t.tmp.length() == t.total) try {
            t.file.getParentFile().mkdirs();
            Files.move(t.tmp.toPath(), t.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ok = true;
        } catch (IOException e) {
            srv.log("upload " + t.uri + " not stored: " + e);
        }
        t.tmp.delete();
        r.uri = t.uri;
        srv.log("upload " + t.uri + " " + (ok ? "stored" : "dropped") + " (" + req.action + ")");
        if ("1".equals(c.ctx.get("transType"))) {
            Router.Sess s = srv.sessions.get(c.con);
            ResourceTransferResult res = new ResourceTransferResult(ok ? 0 : 1, t.deviceID, t.userID, t.appID, t.id, t.uri, t.total);
            // after this reply has gone out, as the client expects the result to follow its endResUpTask
            if (s != null && s.cb != null) srv.timer.schedule(() -> { s.cb.begin_notifyTransResult(res); }, 300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The app's icon: icons/<appId>.png. */
    public void downLogoRes(DownLogoResRequest req, DownLogoResResponseHolder resp, Current c) {
        DownLogoResResponse r = new DownLogoResResponse();
        resp.value = r;
        File f = srv.store.file("icons/" + req.appID + ".png");
        try {
            if (srv.device(req.deviceID) == null) r.retCode = 1006;
            else if (!f.isFile()) r.retCode = 404;
            else r.content = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            r.retCode = -1;
        }
    }

    /** resourceType 3: the package of app resourceID at resourceVersion. */
    public void downPkgRes(DownPkgResRequest req, DownPkgResResponseHolder resp, Current c) {
        DownPkgResResponse r = new DownPkgResResponse();
        resp.value = r;
        Map<String, String> a = srv.store.table("apps").find("appId", req.resourceID);
        try {
            File f = a == null || !a.get("version").equals(req.resourceVersion) ? null : Apps.appPackage(srv, a);
            if (srv.device(req.deviceID) == null) r.retCode = 1006;
            else if (f == null) r.retCode = 404;
            else {
                r.totalBytes = (int) f.length();
                r.startBytes = req.startBytes;
                r.content = StubServer.slice(f, req.startBytes, req.endBytes);
                r.endBytes = req.startBytes + r.content.length - 1;
            }
        } catch (IOException e) {
            r.retCode = -1;
        }
        if (req.startBytes == 0) srv.log("app package " + req.resourceID + " " + req.resourceVersion + ": " + (r.retCode == 0 ? r.totalBytes + " bytes" : "refused " + r.retCode));
    }
}
