// Stand-in platform server (stubs/server): not part of the app. lordavik.appusermanager (desk, app info, accounts, abilities) and lordavik.packagemgr (client versions).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lorretec.common.crypto.MD5;

import Ice.Current;
import LordaVik.*;

/**
 * apps.csv: kind "hybrid" (a web-app zip made from the folder apps/<appId>/) or "native" (packages/<appId>_<version>.apk
 * if present); appType "H" = invisible platform app (userMgr, msgMgr, ...); users "*" or space-separated userIDs;
 * infoVersion is raised whenever an app's info changes (updAppList = the user's apps above the client's appInfoVersion).
 * versions.csv: client packages per PortalType, the package made from client/<visibleVersion>/.
 */
final class Apps {
    private Apps() {}

    static List<Map<String, String>> appsOf(StubServer srv, String userID, String kind) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> a : srv.store.table("apps").all(null, null)) {
            boolean mine = "*".equals(a.get("users")) || (" " + a.get("users") + " ").contains(" " + userID + " ");
            if (mine && (kind == null || kind.equals(a.get("kind")))) l.add(a);
        }
        return l;
    }

    static File appPackage(StubServer srv, Map<String, String> a) throws IOException {
        String name = a.get("appId") + "_" + a.get("version");
        if ("hybrid".equals(a.get("kind"))) {
            File dir = srv.store.file("apps/" + a.get("appId"));
            return dir.isDirectory() ? Store.zipFolder(dir, srv.store.file("packages/" + name + ".zip")) : null;
        }
        File apk = srv.store.file("packages/" + name + ".apk");
        return apk.exists() ? apk : null;
    }

    static final class AppUserManagerI extends _AppUserManagerDisp {
        private final StubServer srv;

        AppUserManagerI(StubServer srv) { this.srv = srv; }

        public void queryUserAppList(QueryAppListRequest req, QueryAppListResponseHolder resp, Current c) {
            QueryAppListResponse r = new QueryAppListResponse();
            resp.value = r;
            Map<String, String> u = srv.checkUser(req.deviceID, req.userID, req.userVoucher);
            if (u == null) {
                r.retCode = 302;
                return;
            }
            List<String> ids = new ArrayList<>();
            for (Map<String, String> a : appsOf(srv, req.userID, null)) ids.add(a.get("appId"));
            r.appList = ids.toArray(new String[0]);
            r.deskVersion = MD5.getHexMD5Str(String.join(",", ids)).substring(0, 12);
        }

        private int infoVersion(String v) {
            try {
                return Integer.parseInt(v);
            } catch (Exception e) {
                return 0;
            }
        }

        /** {added, updated, newestInfoVersion} of the user's apps of one kind. */
        private Object[] delta(UpdateAppInfoRequest req, String kind) {
            List<Map<String, String>> add = new ArrayList<>(), upd = new ArrayList<>();
            List<String> wanted = req.addAppId == null ? List.of() : List.of(req.addAppId);
            int since = infoVersion(req.appInfoVersion), newest = 0;
            for (Map<String, String> a : srv.store.table("apps").all(null, null)) newest = Math.max(newest, infoVersion(a.get("infoVersion")));
            for (Map<String, String> a : appsOf(srv, req.userID, kind)) {
                if (wanted.contains(a.get("appId"))) add.add(a);
                else if (infoVersion(a.get("infoVersion")) > since) upd.add(a);
            }
            return new Object[]{add, upd, String.valueOf(newest)};
        }

        private AppInfo info(Map<String, String> a) {
            AppInfo i = new AppInfo();
            i.appId = a.get("appId"); i.appCode = a.get("appCode"); i.appType = a.get("appType"); i.appName = a.get("appName");
            i.version = a.get("version"); i.priority = infoVersion(a.get("priority"));
            return i;
        }

        private NativeAppInfo nativeInfo(Map<String, String> a) {
            NativeAppInfo i = new NativeAppInfo();
            i.appId = a.get("appId"); i.appCode = a.get("appCode"); i.appType = a.get("appType"); i.appName = a.get("appName");
            i.version = a.get("version"); i.priority = infoVersion(a.get("priority"));
            i.runUrl = a.get("runUrl"); i.pkgSchema = a.get("pkgSchema"); i.plistUrl = a.get("plistUrl");
            return i;
        }

        @SuppressWarnings("unchecked")
        public void updateUserAppInfo(UpdateAppInfoRequest req, UpdateAppInfoResponseHolder resp, Current c) {
            UpdateAppInfoResponse r = new UpdateAppInfoResponse();
            resp.value = r;
            if (srv.checkUser(req.deviceID, req.userID, req.userVoucher) == null) {
                r.retCode = 302;
                return;
            }
            Object[] d = delta(req, "hybrid");
            r.addAppList = ((List<Map<String, String>>) d[0]).stream().map(this::info).toArray(AppInfo[]::new);
            r.updAppList = ((List<Map<String, String>>) d[1]).stream().map(this::info).toArray(AppInfo[]::new);
            r.appInfoVersion = (String) d[2];
        }

        @SuppressWarnings("unchecked")
        public void updateUserNativeAppInfo(UpdateNativeAppInfoRequest req, UpdateNativeAppInfoResponseHolder resp, Current c) {
            UpdateNativeAppInfoResponse r = new UpdateNativeAppInfoResponse();
            resp.value = r;
            if (srv.checkUser(req.deviceID, req.userID, req.userVoucher) == null) {
                r.retCode = 302;
                return;
            }
            UpdateAppInfoRequest q = new UpdateAppInfoRequest(req.deviceID, req.userID, req.userVoucher, req.appInfoVersion, req.addAppId);
            Object[] d = delta(q, "native");
            r.addAppList = ((List<Map<String, String>>) d[0]).stream().map(this::nativeInfo).toArray(NativeAppInfo[]::new);
            r.updAppList = ((List<Map<String, String>>) d[1]).stream().map(this::nativeInfo).toArray(NativeAppInfo[]::new);
            r.appInfoVersion = (String) d[2];
        }

        /** appaccounts.csv names the user's account in an app; without a row it is the user's login name. */
        public void queryAppAcountbyUserID(QueryAppAcountRequest req, QueryAppAcountResponseHolder resp, Current c) {
            QueryAppAcountResponse r = new QueryAppAcountResponse();
            resp.value = r;
            Map<String, String> u = srv.checkUser(req.deviceID, req.userID, req.userVoucher);
            if (u == null) {
                r.retCode = 302;
                return;
            }
            r.appUser = u.get("loginName");
            for (Map<String, String> a : srv.store.table("appaccounts").all("appId", req.appId == null ? "" : req.appId))
                if (a.get("userID").equals(req.userID)) r.appUser = a.get("appUser");
        }

        public void queryAbilityList(String deviceID, AbilityInfoSeqHolder list, Current c) {
            List<AbilityInfo> l = new ArrayList<>();
            for (Map<String, String> a : srv.store.table("abilities").all(null, null)) l.add(new AbilityInfo(a.get("abilityID"), a.get("abilityCode")));
            list.value = l.toArray(new AbilityInfo[0]);
        }
    }

    static final class PackageManagerI extends _PackageManagerDisp {
        private final StubServer srv;

        PackageManagerI(StubServer srv) { this.srv = srv; }

        private Map<String, String> latest(PortalType t) {
            Map<String, String> best = null;
            for (Map<String, String> v : srv.store.table("versions").all("pkgType", t.name()))
                if (best == null || Integer.parseInt(v.get("version")) > Integer.parseInt(best.get("version"))) best = v;
            return best;
        }

        private File pkg(String visibleVersion) throws IOException {
            File dir = srv.store.file("client/" + visibleVersion);
            return dir.isDirectory() ? Store.zipFolder(dir, srv.store.file("packages/client_" + visibleVersion + ".apk")) : null;
        }

        public void checkVersion(PortalVerCheckReq req, PortalVerCheckRespHolder resp, Current c) {
            PortalVerCheckResp r = new PortalVerCheckResp();
            resp.value = r;
            Map<String, String> v = latest(req.pkgType);
            try {
                File f = v == null ? null : pkg(v.get("visibleVersion"));
                if (f == null) {
                    r.retCode = 404;
                    return;
                }
                r.pkgType = req.pkgType;
                r.version = Integer.parseInt(v.get("version"));
                r.visbleVersion = v.get("visibleVersion");
                r.packageSize = (int) f.length();
                r.digest = StubServer.hex(java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())));
                r.updateFlag = "1".equals(v.get("force")) ? UpdateType.Force : UpdateType.Op;
            } catch (Exception e) {
                r.retCode = -1;
            }
            srv.log("checkVersion " + req.pkgType + " " + req.visbleVersion + " → " + r.visbleVersion + " (" + r.retCode + ")");
        }

        public void checkVersionWithPlist(PortalVerCheckReq req, PortalVerCheckRespWithPlistHolder resp, Current c) {
            PortalVerCheckRespHolder h = new PortalVerCheckRespHolder();
            checkVersion(req, h, c);
            PortalVerCheckResp r = h.value;
            resp.value = new PortalVerCheckRespWithPlist(r.retCode, r.pkgType, r.version, r.visbleVersion, r.packageSize, r.digest, "", r.updateFlag);
        }

        public void download(PortalDownloadReq req, PortalDownloadRespHolder resp, Current c) {
            PortalDownloadResp r = new PortalDownloadResp();
            resp.value = r;
            try {
                // the client names the package by the inner version number it was given (PortalVerCheckResp.version)
                Map<String, String> v = null;
                for (Map<String, String> x : srv.store.table("versions").all("pkgType", req.pkgType.name())) if (x.get("version").equals(req.visbleVersion)) v = x;
                File f = pkg(v != null ? v.get("visibleVersion") : req.visbleVersion);
                if (f == null) {
                    r.retCode = 404;
                    return;
                }
                r.totalBytes = (int) f.length();
                r.startByte = req.startByte;
                r.content = StubServer.slice(f, req.startByte, req.endByte);
                r.endByte = req.startByte + r.content.length - 1;
            } catch (IOException e) {
                r.retCode = -1;
            }
        }

        /** Publishes a new client version (admin): its package folder is copied from the newest one when missing. */
        String release(String visibleVersion, boolean force) throws IOException {
            Map<String, String> cur = latest(PortalType.Standard);
            File dir = srv.store.file("client/" + visibleVersion);
            if (!dir.isDirectory()) {
                if (cur != null) Store.copy(srv.store.file("client/" + cur.get("visibleVersion")), dir);
                Store.write(new File(dir, "VERSION"), (visibleVersion + "\n").getBytes(StandardCharsets.UTF_8));
            }
            int v = cur == null ? 1 : Integer.parseInt(cur.get("version")) + 1;
            srv.store.table("versions").add("pkgType", "Standard", "version", String.valueOf(v), "visibleVersion", visibleVersion, "force", force ? "1" : "0");
            return "client version " + visibleVersion + " (" + v + ")" + (force ? " forced" : "") + " released";
        }
    }
}
