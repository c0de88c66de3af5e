// Stand-in platform server (stubs/server): not part of the app. lordavik.usermanager: challenge, login, logout, password, user info, system config.
package stubserver;

import java.util.Map;
import java.util.Properties;

import com.lorretec.common.crypto.AES;
import com.lorretec.common.crypto.MD5;

import Ice.Current;
import LordaVik.*;

/**
 * Passwords are kept in users.csv. With the corp's pwdAuthMode LORDAVIKAuth the client sends
 * UPPER(MD5hex(challenge + UPPER(MD5hex(password)))); with CorpAuth it sends AES(platform key, password).
 * The logged-in user of a device, its voucher and SSO token are kept in devices.csv, so getState and keepAlive2 still
 * name the user after a reconnect. Result codes: 310 wrong user or password, 311 user disabled, 312 challenge unknown,
 * 302 voucher not valid, 1006 unknown device.
 */
final class Users extends _UserManagerDisp {
    private final StubServer srv;

    Users(StubServer srv) { this.srv = srv; }

    private UserPwdAuthMode authMode(String corpCode) {
        Map<String, String> corp = srv.store.table("corps").find("corpCode", corpCode);
        return corp != null && "CorpAuth".equals(corp.get("pwdAuthMode")) ? UserPwdAuthMode.CorpAuth : UserPwdAuthMode.LORDAVIKAuth;
    }

    public void applyChallengeCode(ChallengeRequest req, ChallengeResponseHolder resp, Current c) {
        ChallengeResponse r = new ChallengeResponse();
        resp.value = r;
        Map<String, String> d = srv.device(req.deviceID);
        if (d == null) {
            r.retCode = 1006;
            return;
        }
        r.challengeCode = Long.toHexString(srv.rnd.nextLong()).toUpperCase();
        r.authType = authMode(d.get("corpCode"));
        srv.challenges.put(req.deviceID, r.challengeCode);
    }

    public void uifLogin_async(AMD_UserManager_uifLogin cb, UIFLoginRequest req, Current c) {
        UIFLoginResponse r = new UIFLoginResponse();
        Map<String, String> d = srv.device(req.deviceID);
        String challenge = srv.challenges.remove(req.deviceID == null ? "" : req.deviceID);
        Map<String, String> u = d == null ? null : srv.userByLogin(d.get("corpCode"), req.user);
        if (d == null) r.retCode = 1006;
        else if (challenge == null || !challenge.equals(req.challengeCode)) r.retCode = 312;
        else if (u == null || !passwordMatches(u.get("password"), req.password, challenge, authMode(d.get("corpCode")))) r.retCode = 310;
        else if ("disabled".equals(u.get("status"))) r.retCode = 311;
        else {
            byte[] voucher = new byte[16];
            srv.rnd.nextBytes(voucher);
            r.userID = u.get("userID");
            r.userVoucher = voucher;
            r.userToken = Long.toHexString(srv.rnd.nextLong()) + Long.toHexString(srv.rnd.nextLong());
            srv.store.table("devices").set(d, "loginUser", r.userID, "voucher", StubServer.hex(voucher), "token", r.userToken);
        }
        srv.log("uifLogin " + req.user + " on " + req.deviceID + ": " + (r.retCode == 0 ? "ok, userID " + r.userID : "refused " + r.retCode));
        cb.ice_response(r);
    }

    private boolean passwordMatches(String stored, String sent, String challenge, UserPwdAuthMode mode) {
        if (sent == null) return false;
        if (mode == UserPwdAuthMode.CorpAuth) return stored.equals(decode(sent));
        return MD5.getHexMD5Str(challenge + MD5.getHexMD5Str(stored).toUpperCase()).equalsIgnoreCase(sent);
    }

    private String decode(String aes) {
        try {
            return AES.decrypt(srv.platformKey(), aes);
        } catch (Exception e) {
            return null;
        }
    }

    public void logout(LogoutRequest req, LogoutResponseHolder resp, Current c) {
        Map<String, String> u = srv.checkUser(req.deviceID, req.userID, req.userVoucher);
        if (u != null) srv.store.table("devices").set(srv.device(req.deviceID), "loginUser", "", "voucher", "", "token", "");
        srv.log("logout " + req.userID + " on " + req.deviceID + ": " + (u != null ? "ok" : "voucher not valid"));
        resp.value = new LogoutResponse(u != null ? 0 : 302);
    }

    public void modifyPassword(ModifyPwdRequest req, ModifyPwdResponseHolder resp, Current c) {
        Map<String, String> u = srv.checkUser(req.deviceID, req.user, req.userVoucher);
        int ret = u == null ? 302 : !u.get("password").equals(decode(req.password)) ? 310 : 0;
        String np = decode(req.newPassword);
        if (ret == 0 && (np == null || np.isEmpty())) ret = 313;
        if (ret == 0) srv.store.table("users").set(u, "password", np);
        srv.log("modifyPassword " + req.user + ": " + (ret == 0 ? "changed" : "refused " + ret));
        resp.value = new ModifyPwdResponse(ret);
    }

    public void queryUserInfo(QueryUserInfoRequest req, QueryUserInfoResponseHolder resp, Current c) {
        QueryUserInfoResponse r = new QueryUserInfoResponse();
        resp.value = r;
        Map<String, String> u = srv.checkUser(req.deviceID, req.userID, req.userVoucher);
        if (u == null) {
            r.retCode = 302;
            return;
        }
        r.userID = u.get("userID");
        r.userName = u.get("name");
        r.userStatus = u.get("status");
        r.loginName = u.get("loginName");
        r.staffNo = u.get("staffNo");
        r.staffEmail = u.get("email");
        r.staffPhone = u.get("mobile");
        r.regDate = u.get("regDate");
    }

    /** sysconfig.properties: keys "aed_a_b" become the client's Config items "a.b". */
    public void querySysConfig(QuerySysConfigRequest req, QuerySysConfigResponseHolder resp, Current c) {
        QuerySysConfigResponse r = new QuerySysConfigResponse();
        resp.value = r;
        Map<String, String> d = srv.device(req.deviceID);
        if (d == null || !d.get("corpCode").equals(req.corpCode)) {
            r.retCode = d == null ? 1006 : 1001;
            return;
        }
        r.config = new java.util.HashMap<>();
        Properties p = srv.store.props("sysconfig");
        for (String k : p.stringPropertyNames()) r.config.put(k, p.getProperty(k));
    }

    public void queryUserStatus(QueryUserStatusRequest req, QueryUserStatusResponseHolder resp, Current c) {
        int[] states = new int[req.userList == null ? 0 : req.userList.length];
        for (int i = 0; i < states.length; i++)
            states[i] = srv.store.table("devices").find("loginUser", req.userList[i]) != null ? 1 : 0;
        resp.value = new QueryUserStatusResponse(0, states);
    }

    // Not called by the client: answered plainly.
    public void login_async(AMD_UserManager_login cb, LoginRequest req, Current c) {
        LoginResponse r = new LoginResponse();
        r.retCode = -1;
        cb.ice_response(r);
    }

    public void resetUserPwd(ResetUserPwdRequest req, ResetUserPwdResponseHolder resp, Current c) {
        resp.value = new ResetUserPwdResponse(-1, "");
    }
}
