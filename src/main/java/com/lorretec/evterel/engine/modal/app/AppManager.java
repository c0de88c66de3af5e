/*
 * Wraps the remote app-management service calls behind one process-wide instance: each method
 * looks up an Ice proxy from CommunicatorManager, fills a request with the device ID and, for
 * user-scoped calls, the current user ID and voucher, then maps the reply into a result. Bean
 * results carry the server retCode on a completed call, -1 when no proxy is available and -3 when
 * the call throws. Payload fields are copied only when retCode is 0. On timeout or lost connection
 * most calls also report a server communication failure to CommunicatorManager. Every call except
 * the callback form of getAppAccount blocks the calling thread.
 */
package com.lorretec.evterel.engine.modal.app;

import EvteRel.EvteRelException;

import LordaVik.AbilityInfo;
import LordaVik.AbilityInfoSeqHolder;
import LordaVik.AppInfo;
import LordaVik.AppUserManagerPrx;
import LordaVik.Callback_AppUserManager_queryAppAcountbyUserID;
import LordaVik.DownLogoResRequest;
import LordaVik.DownLogoResResponse;
import LordaVik.DownLogoResResponseHolder;
import LordaVik.NativeAppInfo;
import LordaVik.QueryAppAcountRequest;
import LordaVik.QueryAppAcountResponse;
import LordaVik.QueryAppAcountResponseHolder;
import LordaVik.QueryAppListRequest;
import LordaVik.QueryAppListResponse;
import LordaVik.QueryAppListResponseHolder;
import LordaVik.ResourceTransferPrx;
import LordaVik.UpdateAppInfoRequest;
import LordaVik.UpdateAppInfoResponse;
import LordaVik.UpdateAppInfoResponseHolder;
import LordaVik.UpdateNativeAppInfoRequest;
import LordaVik.UpdateNativeAppInfoResponse;
import LordaVik.UpdateNativeAppInfoResponseHolder;

import Ice.ConnectionLostException;
import Ice.LocalException;
import Ice.TimeoutException;
import Ice.UserException;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.AppManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppIconInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.AppVersionInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.DeskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.app.NativeAppVersionInfo;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;

/**
 * APP管理类
 */
public class AppManager implements AppManagerInterface{
    public static final String TAG = "Engine.App";

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Private, so the shared instance is the only one.
     */
    private AppManager() {
    }

    /**
     * Does no setup; no method here depends on it having been called.
     */
    public void init(Context context) {

    }

    /**
     * Asynchronous lookup of the current user's account for appID; the result always arrives
     * through callBack, with the account string only when retCode is 0 and null otherwise.
     */
    @Override
    public void getAppAccount(String appID, final DEngineCallBack callBack) {
        Log.info(TAG, "getAppAccount(" + appID + ")");
        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        // Without a proxy the callback fires at once on the caller's thread with -1, before this
        // method returns.
        if (appManagerPrx == null) {
            callBack.callBack(-1, null);
        } else {
            QueryAppAcountRequest req = new QueryAppAcountRequest();
            // Identity is read from the device and user singletons at call time, so a user switch
            // between calls changes which account is queried.
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.userID = UserManager.getInstance().getCurrUserID();
            req.userVoucher = UserManager.getInstance().getUserVoucher();
            req.appId = appID;
            // begin_ sends without waiting; one of the handlers below later runs on an Ice-managed
            // thread, so callBack must tolerate being invoked off the caller's thread.
            appManagerPrx.begin_queryAppAcountbyUserID(req, new Callback_AppUserManager_queryAppAcountbyUserID() {
                // Receives the completed reply whatever its retCode; only transport or user
                // exceptions go to the exception handlers.
                @Override
                public void response(QueryAppAcountResponse __ret) {
                    Log.info(TAG, "QueryAppAcountResponse retCode:" + __ret.retCode);
                    String appAccount = null;
                    // A non-zero retCode is passed through unchanged with a null account, so
                    // callers must check the code rather than the string.
                    if (__ret.retCode == 0)
                        appAccount = __ret.appUser;
                    callBack.callBack(__ret.retCode, appAccount);
                }

                @Override
                public void exception(UserException ex) {
                    Log.error(TAG, "getAppAccount failed!", ex);
                    // Server-side user exceptions and local failures both map to -3, so callers
                    // cannot tell them apart from the code.
                    callBack.callBack(-3, null);
                }

                @Override
                public void exception(LocalException ex) {
                    Log.error(TAG, "getAppAccount failed!", ex);
                    callBack.callBack(-3, null);
                    // Only timeouts and lost connections are reported as a server communication
                    // failure; other local errors are just logged.
                    if(ex instanceof TimeoutException || ex instanceof ConnectionLostException){
                        CommunicatorManager.getInstance().notifyCommToServerFailed();
                    }
                }
            });
        }
    }

    /**
     * Blocking form of the same lookup; it returns null when no proxy exists, when retCode is not
     * 0 or when the call throws, so a null result does not say which of these happened.
     */
    @Override
    public String getAppAccount(String appID) {
        String appAccount = null;
        Log.info(TAG, "getAppAccount(" + appID + ")");
        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        if (appManagerPrx != null) {
            QueryAppAcountRequest req = new QueryAppAcountRequest();
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.userID = UserManager.getInstance().getCurrUserID();
            req.userVoucher = UserManager.getInstance().getUserVoucher();
            req.appId = appID;

            QueryAppAcountResponseHolder respMsgHolder = new QueryAppAcountResponseHolder();
            try {
                // Ice fills the out-parameter holder; its value is read only after the call
                // returns normally.
                appManagerPrx.queryAppAcountbyUserID(req, respMsgHolder);
                QueryAppAcountResponse __ret = respMsgHolder.value;
                if (__ret.retCode == 0)
                    appAccount = __ret.appUser;
            } catch (EvteRelException e) {
                // An EvteRelException is only logged, leaves appAccount null and does not flag the
                // connection.
                Log.error(TAG, "", e);
            } catch (LocalException e) {
                Log.error(TAG, "getAppAccount failed!", e);
                if(e instanceof TimeoutException || e instanceof ConnectionLostException){
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
            }
        }
        return appAccount;
    }


    /**
     * 查询用户所有应用信息
     *
     * @param deskVers 桌面版本标识
     * @return 查询的结果
     */
    @Override
    public DeskInfo queryUserApps(String deskVers) {
        Log.info(TAG, "queryUserApps(" + deskVers + ")");

        // Always returned, never null; retCode tells the caller whether appIds and deskVersion
        // were filled.
        DeskInfo result = new DeskInfo();
        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        if (appManagerPrx == null) {
            result.setRetCode(-1);
        } else {
            QueryAppListRequest req = new QueryAppListRequest();
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.userID = UserManager.getInstance().getCurrUserID();
            req.userVoucher = UserManager.getInstance().getUserVoucher();
            req.deskVersion = deskVers;

            QueryAppListResponseHolder respHolder = new QueryAppListResponseHolder();
            try {
                appManagerPrx.queryUserAppList(req, respHolder);
                QueryAppListResponse resp = respHolder.value;
                Log.info(TAG, "queryUserApps retCode=" + resp.retCode + ",deskVersion=" + resp.deskVersion);
                // Guarded so the per-app loop runs only when debug output is on.
                if (Log.isDebugEnabled()) {
                    for (String appId : resp.appList) {
                        Log.debug(TAG, "appID:" + appId);
                    }
                }

                result.setRetCode(resp.retCode);
                // On a non-zero code DeskInfo keeps whatever defaults its constructor sets for app
                // IDs and desk version.
                if (resp.retCode == 0) {
                    result.setAppIds(resp.appList);
                    result.setDeskVersion(resp.deskVersion);
                }
            } catch (Exception e) {
                // Catching Exception turns any failure of the call or of reading the reply,
                // including an unchecked one, into -3.
                Log.error(TAG, "queryUserApps failed!", e);
                result.setRetCode(-3);
                if(e instanceof TimeoutException || e instanceof ConnectionLostException){
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
            }
        }
        return result;
    }

    /**
     * Same request and reply pattern as updateUserAppInfo, but for native apps, returning
     * NativeAppInfo lists of added and updated entries.
     */
    @Override
    public NativeAppVersionInfo updateUserNativeAppInfo(String appsVersion, String[] added_appIds) {
        Log.info(TAG, "updateUserNativeAppInfo(" + appsVersion + ")");
        // added_appIds may be null; it is iterated here only when non-null and is handed to the
        // request as given.
        if (Log.isDebugEnabled() && added_appIds != null) {
            for (String appId : added_appIds) {
                Log.debug(TAG, "added_appId:" + appId);
            }
        }

        NativeAppVersionInfo result = new NativeAppVersionInfo();
        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        if (appManagerPrx == null) {
            result.setRetCode(-1);
        } else {
            UpdateNativeAppInfoRequest req = new UpdateNativeAppInfoRequest();
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.userID = UserManager.getInstance().getCurrUserID();
            req.userVoucher = UserManager.getInstance().getUserVoucher();
            req.appInfoVersion = appsVersion;
            req.addAppId = added_appIds;

            UpdateNativeAppInfoResponseHolder respHolder = new UpdateNativeAppInfoResponseHolder();
            try {
                appManagerPrx.updateUserNativeAppInfo(req, respHolder);
                UpdateNativeAppInfoResponse resp = respHolder.value;
                Log.info(TAG, "queryUserApps retCode=" + resp.retCode + ",appInfoVersion=" + resp.appInfoVersion);
                if (Log.isDebugEnabled()) {
                    for (NativeAppInfo app : resp.addAppList) {
                        Log.debug(TAG, "addApp:" + app.appId + "," + app.appName + "," + app.version );
                    }
                    for (NativeAppInfo app : resp.updAppList) {
                        Log.debug(TAG, "updApp:" + app.appId + "," + app.appName + "," + app.version);
                    }
                }

                result.setRetCode(resp.retCode);
                // The version and both lists are set together only when retCode is 0, so a caller
                // that checks the code never sees a new version without its lists.
                if (resp.retCode == 0) {
                    result.setAppsInfoVersion(resp.appInfoVersion);
                    result.setAddAppInfos(resp.addAppList);
                    result.setUpdateAppInfos(resp.updAppList);
                }
            } catch (Exception e) {
                Log.error(TAG, "updateUserAppInfo failed!", e);
                result.setRetCode(-3);
                // As in the other blocking calls, only a timeout or lost connection flags the
                // server as unreachable; a thrown user exception only yields -3.
                if(e instanceof TimeoutException || e instanceof ConnectionLostException){
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
            }
        }
        return result;
    }

    /**
     * 向服务端请求应用基本信息
     *
     * @param appsVersion  当前应用版本
     * @param added_appIds 更新列表
     * @return 更新结果
     */
    @Override
    public AppVersionInfo updateUserAppInfo(String appsVersion, String[] added_appIds) {
        // Mirrors updateUserNativeAppInfo step for step, differing only in the request, response
        // and AppInfo types.
        Log.info(TAG, "updateUserAppInfo(" + appsVersion + ")");
        if (Log.isDebugEnabled() && added_appIds != null) {
            for (String appId : added_appIds) {
                Log.debug(TAG, "added_appId:" + appId);
            }
        }

        AppVersionInfo result = new AppVersionInfo();

        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        if (appManagerPrx == null) {
            result.setRetCode(-1);
        } else {
            UpdateAppInfoRequest req = new UpdateAppInfoRequest();
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.userID = UserManager.getInstance().getCurrUserID();
            req.userVoucher = UserManager.getInstance().getUserVoucher();
            req.appInfoVersion = appsVersion;
            req.addAppId = added_appIds;

            UpdateAppInfoResponseHolder respHolder = new UpdateAppInfoResponseHolder();
            try {
                appManagerPrx.updateUserAppInfo(req, respHolder);
                UpdateAppInfoResponse resp = respHolder.value;
                Log.info(TAG, "queryUserApps retCode=" + resp.retCode + ",appInfoVersion=" + resp.appInfoVersion);
                if (Log.isDebugEnabled()) {
                    for (AppInfo app : resp.addAppList) {
                        Log.debug(TAG, "addApp:" + app.appId + "," + app.appName + "," + app.version);
                    }
                    for (AppInfo app : resp.updAppList) {
                        Log.debug(TAG, "updApp:" + app.appId + "," + app.appName + "," + app.version);
                    }
                }

                // The raw server code is kept even on failure, so a caller can tell a server-side
                // refusal (non-zero code) from a local -1 or -3.
                result.setRetCode(resp.retCode);
                if (resp.retCode == 0) {
                    result.setAppsInfoVersion(resp.appInfoVersion);
                    result.setAddAppInfos(resp.addAppList);
                    result.setUpdateAppInfos(resp.updAppList);
                }
            } catch (Exception e) {
                Log.error(TAG, "updateUserAppInfo failed!", e);
                result.setRetCode(-3);
                if(e instanceof TimeoutException || e instanceof ConnectionLostException){
                    CommunicatorManager.getInstance().notifyCommToServerFailed();
                }
            }
        }
        return result;
    }

    /**
     * Fetches one app's icon; the result is never null and icon is set only on retCode 0.
     */
    @Override
    public AppIconInfo getAppIcon(String appID) {
        Log.info(TAG, "getAppIcon(" + appID + ")");

        AppIconInfo result = new AppIconInfo();
        // Icons come over the data proxy rather than the command proxy used by the other calls,
        // and the request carries only the device ID and appID, with no user credentials.
        ResourceTransferPrx transferPrx = (ResourceTransferPrx) CommunicatorManager.getInstance().getDataIceProxy("lordavik.resourcetransfer");
        if (transferPrx == null) {
            result.retCode = -1;
        } else {
            DownLogoResRequest req = new DownLogoResRequest();
            req.deviceID = DeviceManager.getInstance().getDeviceID();
            req.appID = appID;

            DownLogoResResponseHolder respHolder = new DownLogoResResponseHolder();
            try {
                transferPrx.downLogoRes(req, respHolder);
                DownLogoResResponse resp = respHolder.value;
                Log.info(TAG, "downLogoRes retCode=" + resp.retCode + ",icon:" + resp.content);
                result.retCode = resp.retCode;
                // icon stays unset unless the server reports success.
                if (resp.retCode == 0) {
                    result.icon = resp.content;
                }
            } catch (Exception e) {
                // Failures here set -3 but never call notifyCommToServerFailed, even on timeout or
                // lost connection.
                Log.error(TAG, "getAppIcon failed!", e);
                result.retCode = -3;
            }
        }

        return result;
    }

    /**
     * Returns the ability array from the server, or null when no proxy exists or anything throws;
     * an empty array means the server returned none.
     */
    @Override
    public AbilityInfo[] getAbilityList() {
        Log.info(TAG, "getAbilityList()");

        AbilityInfo[] infos = null;

        AppUserManagerPrx appManagerPrx = (AppUserManagerPrx) CommunicatorManager.getInstance().getCmdIceProxy("lordavik.appusermanager");
        if (appManagerPrx != null) {
            AbilityInfoSeqHolder respHolder = new AbilityInfoSeqHolder();
            try {
                // Keyed by device ID only; the user ID and voucher are not sent.
                appManagerPrx.queryAbilityList(DeviceManager.getInstance().getDeviceID(), respHolder);
                infos = respHolder.value;
                Log.info(TAG, "abilityList length:=" + infos.length);
                if (Log.isDebugEnabled()) {
                    for (AbilityInfo ability : infos) {
                        Log.debug(TAG, "ability:" + ability.abilityID + "," + ability.abilityCode);
                    }
                }
            } catch (Exception e) {
                Log.error(TAG, "getAbilityList failed!", e);
                // Reset so that a value already taken from the holder is not returned when a later
                // step, such as reading its length, throws.
                infos = null;
            }

        }

        return infos;
    }
}
