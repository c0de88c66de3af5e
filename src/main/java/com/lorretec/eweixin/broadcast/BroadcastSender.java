/*
 * Process-wide singleton that turns app data events into Android broadcasts. init stores a
 * Context, and each send method logs, builds an Intent for one action string, adds any extras and
 * calls sendBroadcast on that context, so init must run first or every send fails on a null
 * context. The contact-change, mail and session sends call setPackage to limit delivery to
 * receivers in this app's own package; the rest go out without that limit. Receivers match on the
 * action constants and read extras under the matching EXTRA keys.
 */
package com.lorretec.eweixin.broadcast;

import android.content.Context;
import android.content.Intent;

import com.lorretec.common.log.Log;

import java.util.ArrayList;

public class BroadcastSender {
    private final static String TAG = "EWeixin.BroadcastSender";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BroadcastSender instance = new BroadcastSender();
    /**
     * Key for the plugin code carried by the feature plugin change broadcast.
     */
    public  static final String EXTRA_PLUGIN_CODE="plugin_code";

    //特征插件中的数据变化了
    public static final String ACTION_FEATURE_PLUGIN_CHANGE="EWeixin.JDJT.featurePluginChange";
    //所有特征插件数据同步完毕
    public static final String ACTION_SYNC_FEATURE_PLUGIN_END="EWeixin.JDJT.syncFeaturePluginEnd";
    //群组发送记录变更
    public static final String ACTION_GROUPSEND_RECORD_DATA_CHANGE="EWeixin.JDJT.groupSendRecordDataChange";

    /**
     * Every action below starts with "EWeixin.JDJT.". The first three constants spell out the same
     * prefix literally.
     */
    public static final String ACTION_PREFIX = "EWeixin.JDJT.";
    public static final String ACTION_FEQUENT_CONTACTOR_CHANGE = ACTION_PREFIX + "fequentContactorChange";
    /**
     * Extra keys are built from the action name, e.g. "EWeixin.JDJT.fequentContactorChange.cid".
     */
    public static final String EXTRA_FEQUENT_CONTACTOR_CHANGE_CID = ACTION_FEQUENT_CONTACTOR_CHANGE + ".cid";
    public static final String EXTRA_FEQUENT_CONTACTOR_CHANGE_IS_FEQUENT = ACTION_FEQUENT_CONTACTOR_CHANGE + ".isFequent";

    public static final String ACTION_FEQUENT_CONTACTOR_SYNC_FINISH = ACTION_PREFIX + "fequentContactorSyncFinish";
    public static final String ACTION_CONTACTOR_SYNC_FINISH = ACTION_PREFIX + "contactorSyncFinish";

    public static final String ACTION_MAIL_DATA_CHANGE = ACTION_PREFIX + "mailChange";


    /*********** Email 通知action. Begin**************/
    /**
     * 邮件数据有变化
     */
    public static final String EXTRA_MAIL_UID = "mailUID";
    public static final String EXTRA_MAIL_CHANGE_TYPE = "mailChangeType";
    /**
     * The action string ends in email_setting_change; sendEmailSettingChangeBC is what sends it.
     */
    public static final String ACTION_EMAIL_MAINTAIN_PEROID_CHANGE = ACTION_PREFIX + "email_setting_change";

    /*********** Email 通知action. End **************/

    /***********其它通知start ***********************/

    public static final String ACTION_BEGIN_DATA_PROCESS = ACTION_PREFIX + "begin_process";
    public static final String ACTION_END_DATA_PROCESS = ACTION_PREFIX + "end_process";

    public static final String ACTION_SESSION_DATA_BIG_CHANGE = ACTION_PREFIX + "sessionDataBigChange";
    /**
     * Value "EWeixin.JDJT.sessionDataBigChangeSessionID", which is not the action name plus a
     * suffix.
     */
    public static final String EXTRA_SESSION_DATA_BIG_CHANGE_SESSIONID = ACTION_PREFIX + "sessionDataBigChangeSessionID";

    public static final String ACTION_SESSION_NOTIFY_TOUCH = ACTION_PREFIX + "session_notify_touched";
    /**
     * Unprefixed key, unlike the one for the big-change broadcast, so receivers of the two session
     * actions read different extras.
     */
    public static final String EXTRA_SESSION_ID = "sessionID";


    public static final String ACTION_SEND_MULTI_PICS = ACTION_PREFIX + "send_multi_pics";
    public static final String ACTION_CANCEL_MULTI_PICS = ACTION_PREFIX + "cancel_multi_pics";

    /**
     * Same string as ACTION_SEND_MULTI_PICS, used here as the extra key for the path list.
     */
    public static final String EXTRA_SEND_MULTI_PICS_LIST = ACTION_PREFIX + "send_multi_pics";
    /***********其它通知end ***********************/
    private Context context;

    private BroadcastSender() {

    }

    public static BroadcastSender getInstance() {
        return instance;
    }

    /**
     * Keeps the given context for all later sends; calling it again replaces it.
     */
    public void init(Context ct) {
        context = ct;
    }

    /**
     * 发送同步特征插件结束的通知
     */
    public void sendSyncFeaturePluginEndBC() {
        Log.info(TAG, "sendSyncFeaturePluginEndBC()");
        Intent it = new Intent(ACTION_SYNC_FEATURE_PLUGIN_END);;
        context.sendBroadcast(it);
    }

    /**
     * 发送特征插件数据变化的通知
     */
    public void sendFeaturePluginChangeBC(String pluginCode) {
        Log.info(TAG, "sendFeaturePluginChangeBC()");
        Intent it = new Intent(ACTION_FEATURE_PLUGIN_CHANGE);
        // A null pluginCode is still sent; the receiver then reads null for this key.
        it.putExtra(EXTRA_PLUGIN_CODE,pluginCode);
        context.sendBroadcast(it);
    }

    /**
     * 常用联系人发生变化
     */
    public void sendFequentContactorChangeBC(String cid, boolean isFequent) {
        Log.info(TAG, "sendFequentContactorChange() isFequent >> " + isFequent + " cid >> " + cid);
        Intent it = new Intent(ACTION_FEQUENT_CONTACTOR_CHANGE);
        it.putExtra(EXTRA_FEQUENT_CONTACTOR_CHANGE_IS_FEQUENT, isFequent);
        it.putExtra(EXTRA_FEQUENT_CONTACTOR_CHANGE_CID, cid);
        // Restricts delivery to this app's package; the sync-finish broadcasts below carry no such
        // restriction.
        it.setPackage(context.getPackageName());
        context.sendBroadcast(it);
    }


    public void sendFequentContactorSyncFinishBC() {
        Log.info(TAG, "sendFequentContactorSyncFinishBC()");
        Intent it = new Intent(ACTION_FEQUENT_CONTACTOR_SYNC_FINISH);
        context.sendBroadcast(it);
    }

    public void sendContactorSyncFinishBC() {
        Log.info(TAG, "sendContactorSyncFinishBC()");
        Intent it = new Intent(ACTION_CONTACTOR_SYNC_FINISH);
        context.sendBroadcast(it);
    }

    /**
     * 群发信息发生变化
     */
    public void sendGroupSendRecordDataChangeBC() {
        Log.info(TAG, "sendGroupSendRecordDataChangeBC()");
        Intent it = new Intent(ACTION_GROUPSEND_RECORD_DATA_CHANGE);
        context.sendBroadcast(it);
    }

    /**
     * ACTION_MAIL_DATA_CHANGE
     *
     * @param uid 邮箱对应数据的uid
     */
    public void sendMailDataChangeBC(String uid, MailChangeType mailChangeType) {
        Log.info(TAG, "sendMailDataChangeBC(" + uid + mailChangeType + ")");
        Intent it = new Intent(ACTION_MAIL_DATA_CHANGE);
        it.putExtra(EXTRA_MAIL_UID, uid);
        // The enum goes in as a Serializable extra; receivers read it back with
        // getSerializableExtra and cast to MailChangeType.
        it.putExtra(EXTRA_MAIL_CHANGE_TYPE, mailChangeType);
        it.setPackage(context.getPackageName());
        context.sendBroadcast(it);
    }

    public void sendBeginProcessBC() {
        Log.info(TAG, "sendBeginProcessBC");
        Intent it = new Intent(ACTION_BEGIN_DATA_PROCESS);
        context.sendBroadcast(it);
    }

    public void sendEndProcessBC() {
        Log.info(TAG, "sendEndProcessBC");
        Intent it = new Intent(ACTION_END_DATA_PROCESS);
        context.sendBroadcast(it);
    }

    /**
     * 指定会话，数据改变比较大
     */
    public void sendSessionDataBigChangeBC(String sessionID) {
        Log.info(TAG, "sendSessionDataBigChangeBC");
        Intent it = new Intent(ACTION_SESSION_DATA_BIG_CHANGE);
        // Keyed by the prefixed session constant, not EXTRA_SESSION_ID.
        it.putExtra(EXTRA_SESSION_DATA_BIG_CHANGE_SESSIONID, sessionID);
        it.setPackage(context.getPackageName());
        context.sendBroadcast(it);
    }

    /**
     * 会话通知被点击
     */
    public void sendSessionNotifyTouchBC(String sessionID) {
        Log.info(TAG, "sendSessionNotifyTouchBC");
        Intent it = new Intent(ACTION_SESSION_NOTIFY_TOUCH);
        it.putExtra(EXTRA_SESSION_ID, sessionID);
        it.setPackage(context.getPackageName());
        // Same package restriction as the big-change broadcast, but the ID goes under the
        // unprefixed EXTRA_SESSION_ID.
        context.sendBroadcast(it);
    }

    public void sendEmailSettingChangeBC() {
        Log.info(TAG, "sendEmailSettingChangeBC");
        Intent it = new Intent(ACTION_EMAIL_MAINTAIN_PEROID_CHANGE);
        context.sendBroadcast(it);
    }

    /**
     * 发送选中的图片
     */
    public void sendMultiPicBC(ArrayList<String> paths) {
        Log.info(TAG, "sendMultiPicBC");
        Intent it = new Intent(ACTION_SEND_MULTI_PICS);
        // Receivers read the paths back with getStringArrayListExtra under the same key.
        it.putStringArrayListExtra(EXTRA_SEND_MULTI_PICS_LIST, paths);
        context.sendBroadcast(it);
    }

    /**
     * 批量选图取消
     */
    public void cancelMultiPicBC() {
        Log.info(TAG, "cancelMultiPicBC");
        Intent it = new Intent(ACTION_CANCEL_MULTI_PICS);
        context.sendBroadcast(it);
    }

    /**
     * Kind of mail change sent with ACTION_MAIL_DATA_CHANGE: new, deleted or modified.
     */
    public enum MailChangeType {
        NEW, DELETE, MODIFY
    }

}
