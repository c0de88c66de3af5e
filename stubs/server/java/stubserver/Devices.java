// Stand-in platform server (stubs/server): not part of the app. lordavik.devicemanager: activation codes, device registration, certificates, keep-alive, locate reports.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.lorretec.common.crypto.AES;
import com.lorretec.common.crypto.RSA;

import EvteRel.EvteRelException;
import Ice.Current;
import LordaVik.*;

/**
 * Devices live in devices.csv, their current certificates in devcerts/<deviceID>.der, the codes "sent" for activation in
 * activecodes.csv and, as the text a person would have received, in outbox.txt (SMS and mail can't be had here).
 * Result codes: 1001 unknown corp, 1002 unknown staff number, 1003 wrong activation code, 1004 code expired,
 * 1005 wrong staff number or password, 1006 unknown device. keepAlive2 counts a device's heartbeats in its keepAlives column.
 */
final class Devices extends _DeviceManagerDisp {
    private final StubServer srv;

    Devices(StubServer srv) { this.srv = srv; }

    private Map<String, String> corp(String code) { return srv.store.table("corps").find("corpCode", code); }

    private Map<String, String> staff(String corp, String staffNo) {
        for (Map<String, String> u : srv.store.table("users").all("staffNo", staffNo == null ? "" : staffNo))
            if (u.get("corpCode").equals(corp)) return u;
        return null;
    }

    public void applyActiveCode(ApplyActiveCodeRequest req, ApplyActiveCodeResponseHolder resp, Current c) {
        ApplyActiveCodeResponse r = new ApplyActiveCodeResponse();
        resp.value = r;
        Map<String, String> corp = corp(req.corpCode);
        Map<String, String> u = corp == null ? null : staff(req.corpCode, req.staffNo);
        if (corp == null || u == null) {
            r.retCode = corp == null ? 1001 : 1002;
            srv.log("applyActiveCode corp=" + req.corpCode + " staff=" + req.staffNo + ": refused " + r.retCode);
            return;
        }
        String code = String.format("%06d", srv.rnd.nextInt(1000000));
        int valid = Integer.parseInt(srv.cfg.getProperty("activeCode.validSeconds", "600"));
        String mode = corp.getOrDefault("activeCodeSendMode", "SMS");
        r.sendMode = "EMAIL".equals(mode) ? ActiveCodeSendMode.SendThruEmail
                : "SMSANDEMAIL".equals(mode) ? ActiveCodeSendMode.SendThruSmsAndEmail : ActiveCodeSendMode.SendThruSms;
        r.sendAddr = "EMAIL".equals(mode) ? u.get("email") : "SMSANDEMAIL".equals(mode) ? u.get("mobile") + ";" + u.get("email") : u.get("mobile");
        r.validSeconds = valid;
        srv.store.table("activecodes").add("corpCode", req.corpCode, "staffNo", req.staffNo, "macAddr", req.macAddr, "code", code,
                "expires", String.valueOf(System.currentTimeMillis() + valid * 1000L), "sendMode", mode, "sendAddr", r.sendAddr);
        String text = "to " + r.sendAddr + " (" + mode + "): activation code " + code + " for staff " + req.staffNo + " of " + req.corpCode + ", valid " + valid + " s";
        srv.store.appendLine("outbox.txt", new Date() + " " + text);
        srv.log("SENT " + text);
    }

    public void activeDevice(ActiveDeviceRequest req, ActiveDeviceResponseHolder resp, Current c) throws EvteRelException {
        ActiveDeviceResponse r = new ActiveDeviceResponse();
        resp.value = r;
        Map<String, String> code = null;
        for (Map<String, String> a : srv.store.table("activecodes").all("code", req.activeCode == null ? "" : req.activeCode))
            if (a.get("corpCode").equals(req.corpCode)) code = a;
        if (corp(req.corpCode) == null) r.retCode = 1001;
        else if (code == null) r.retCode = 1003;
        else if (Long.parseLong(code.get("expires")) < System.currentTimeMillis()) r.retCode = 1004;
        if (r.retCode != 0) {
            srv.log("activeDevice corp=" + req.corpCode + " code=" + req.activeCode + ": refused " + r.retCode);
            return;
        }
        srv.store.table("activecodes").remove(code);
        Map<String, String> d = newDevice(req.corpCode, staff(req.corpCode, code.get("staffNo")), req.macAddr, req.imei, req.devType,
                req.osPlatform, req.osVersion, req.pixel, req.mosseVersion);
        r.deviceID = d.get("deviceID");
        byte[][] ck = issue(d);
        r.deviceCert = ck[0];
        r.privateKey = ck[1];
    }

    public void registerDevice_async(AMD_DeviceManager_registerDevice cb, RegisterDeviceRequest req, Current c) throws EvteRelException {
        RegisterDeviceResponse r = new RegisterDeviceResponse();
        Map<String, String> u = staff(req.corpCode, req.staffNo);
        String pwd = null;
        try {
            pwd = AES.decrypt(srv.platformKey(), req.password);
        } catch (Exception e) {
            srv.log("registerDevice: password not decodable: " + e);
        }
        // a client in authMode 1 registers itself with no staff number when the server allows it (registerDevice.silent)
        boolean silent = (req.staffNo == null || req.staffNo.isEmpty()) && Boolean.parseBoolean(srv.cfg.getProperty("registerDevice.silent", "false"));
        if (corp(req.corpCode) == null) r.retCode = 1001;
        else if (!silent && (u == null || !u.get("password").equals(pwd))) r.retCode = 1005;
        else {
            Map<String, String> d = newDevice(req.corpCode, silent ? null : u, req.macAddr, req.imei, req.devType, req.osPlatform, req.osVersion, req.pixel, req.mosseVersion);
            r.deviceID = d.get("deviceID");
            byte[][] ck = issue(d);
            r.deviceCert = ck[0];
            r.privateKey = ck[1];
        }
        srv.log("registerDevice corp=" + req.corpCode + " staff=" + req.staffNo + ": " + (r.retCode == 0 ? "device " + r.deviceID : "refused " + r.retCode));
        cb.ice_response(r);
    }

    private Map<String, String> newDevice(String corp, Map<String, String> user, String mac, String imei, String devType, String osPlatform,
                                          String osVersion, String pixel, String mosseVersion) {
        String id = "D" + srv.store.next("device", 100001);
        srv.log("device " + id + " activated for corp " + corp + ", staff " + (user == null ? "?" : user.get("staffNo")) + ", mac " + mac);
        return srv.store.table("devices").add("deviceID", id, "corpCode", corp, "staffNo", user == null ? "" : user.get("staffNo"),
                "mac", mac, "imei", imei, "devType", devType, "osPlatform", osPlatform, "osVersion", osVersion, "pixel", pixel,
                "mosseVersion", mosseVersion, "certSerial", "", "certNotAfter", "", "locked", "0", "loginUser", "", "voucher", "",
                "token", "", "lastSeen", "", "created", new Date().toString());
    }

    /** A new key pair and certificate for the device; the certificate is kept, the private key only goes to the device. */
    byte[][] issue(Map<String, String> d) throws EvteRelException {
        try {
            long serial = srv.store.next("certSerial", 1000);
            long now = System.currentTimeMillis();
            Date notAfter = new Date(now + Long.parseLong(srv.cfg.getProperty("cert.days", "365")) * 86400000L);
            byte[][] ck = srv.ca.issue(d.get("deviceID"), d.get("mac"), d.get("corpCode"), serial, new Date(now - 3600000L), notAfter);
            Store.write(srv.store.file("devcerts/" + d.get("deviceID") + ".der"), ck[0]);
            srv.store.table("devices").set(d, "certSerial", String.valueOf(serial), "certNotAfter", String.valueOf(notAfter.getTime()));
            return ck;
        } catch (Exception e) {
            throw new EvteRelException(-1, "certificate issue failed: " + e);
        }
    }

    /** The cmd session's Signature: RSA.RSASign2(utf8(deviceID + MAC), device key), checked with the device's current certificate. */
    boolean verifySignature(Map<String, String> d, String sig) {
        if (sig == null || sig.isEmpty()) return false;
        try {
            X509Certificate cert = Ca.read(Files.readAllBytes(srv.store.file("devcerts/" + d.get("deviceID") + ".der").toPath()));
            for (String mac : new String[]{d.get("mac"), "null"})
                if (RSA.verify((d.get("deviceID") + mac).getBytes(StandardCharsets.UTF_8), cert.getPublicKey(), sig)) return true;
        } catch (Exception e) {
            srv.log("signature check of " + d.get("deviceID") + " failed: " + e);
        }
        return false;
    }

    private Map<String, String> known(String deviceID) throws EvteRelException {
        Map<String, String> d = srv.device(deviceID);
        if (d == null) throw new EvteRelException(1006, "unknown device " + deviceID);
        return d;
    }

    public void keepAlive2(KeepAliveRequest2 req, KeepAliveResponse2Holder resp, Current c) throws EvteRelException {
        Map<String, String> d = known(req.deviceID);
        String n = d.get("keepAlives");
        srv.store.table("devices").set(d, "lastSeen", new Date().toString(), "keepAlives", String.valueOf(n == null || n.isEmpty() ? 1 : Long.parseLong(n) + 1));
        resp.value = new KeepAliveResponse2(d.get("loginUser"), 0);
    }

    public void keepAlive(KeepAliveRequest req, KeepAliveResponseHolder resp, Current c) throws EvteRelException {
        known(req.deviceID);
        resp.value = new KeepAliveResponse(0);
    }

    public void checkCert(CheckCertRequest req, CheckCertResponseHolder resp, Current c) throws EvteRelException {
        Map<String, String> d = known(req.deviceID);
        CheckCertResponse r = new CheckCertResponse();
        long left = Long.parseLong(d.get("certNotAfter")) - System.currentTimeMillis();
        r.status = left <= 0 ? CertStatus.Expired
                : left < Long.parseLong(srv.cfg.getProperty("cert.renewDays", "30")) * 86400000L ? CertStatus.WillExpired : CertStatus.Normal;
        srv.log("checkCert " + req.deviceID + ": " + r.status);
        resp.value = r;
    }

    public void enrollCert(EnrollCertRequest req, EnrollCertResponseHolder resp, Current c) throws EvteRelException {
        Map<String, String> d = known(req.deviceID);
        EnrollCertResponse r = new EnrollCertResponse();
        resp.value = r;
        if (!d.get("corpCode").equals(req.corpCode)) {
            r.retCode = 1001;
            return;
        }
        byte[][] ck = issue(d);
        r.deviceCert = ck[0];
        r.privateKey = ck[1];
        srv.log("enrollCert " + req.deviceID + ": new certificate " + d.get("certSerial"));
    }

    public void reportLocate(String requestID, DeviceLocateResponse r, Current c) {
        Router.Sess s = srv.sessions.get(c.con);
        String dev = s == null ? "" : s.deviceID;
        srv.store.table("locations").add("requestID", requestID, "deviceID", dev, "retCode", String.valueOf(r.retCode), "longitude",
                String.valueOf(r.longitude), "latitude", String.valueOf(r.latitude), "locateTime", r.locateTime, "received", new Date().toString());
        srv.log("LOCATION " + requestID + " of " + dev + ": retCode " + r.retCode + " lon " + r.longitude + " lat " + r.latitude + " at " + r.locateTime);
    }

    // Not called by the client: answered plainly.
    public void healthCheck(HealthCheckRequest req, HealthCheckResponseHolder resp, Current c) { resp.value = new HealthCheckResponse(0); }

    public void controlDevice(ControlDeviceRequest req, ControlDeviceResponseHolder resp, Current c) {
        resp.value = new ControlDeviceResponse(-1, "use the admin commands of the stand-in server");
    }

    public void deviceLocate_async(AMD_DeviceManager_deviceLocate cb, DeviceLocateRequest req, Current c) {
        cb.ice_response(new DeviceLocateResponse(-1, "use the admin command locate", 0, 0, ""));
    }

    List<Map<String, String>> all() { return srv.store.table("devices").all(null, null); }
}
