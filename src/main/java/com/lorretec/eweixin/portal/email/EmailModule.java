/*
 * Runs the mail assistant for the signed-in user. It sends blocking MessageStack requests to the
 * mail server, keeps mails and settings in EmailDAO, and announces changes through
 * BroadcastSender. start finds the account from the user's contact record and subscribes to pushes
 * for the mail app and to connection-state broadcasts; if an account exists, it launches a worker
 * that downloads queued mails and a settings sync that ends once it succeeds, and stop undoes all
 * of this. Push command "10" queues a mail UID for the worker. Push command "11" completes a
 * pending send, working with addSentUUIDAndWait through the shared sendResultWaitMap.
 */
package com.lorretec.eweixin.portal.email;

import LordaVik.UserMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.TransferCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.transfer.TransferManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.message.MessageModule;
import com.lorretec.evterel.portal.message.PushMessageListener;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.notification.NotificationModule;
import com.lorretec.eweixin.portal.app.PreDefineApp;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.email.msg.ForwardMailReq;
import com.lorretec.eweixin.portal.email.msg.ForwardMailRsp;
import com.lorretec.eweixin.portal.email.msg.GetEmailConfigReq;
import com.lorretec.eweixin.portal.email.msg.GetEmailConfigRsp;
import com.lorretec.eweixin.portal.email.msg.GetMailReq;
import com.lorretec.eweixin.portal.email.msg.GetMailRsp;
import com.lorretec.eweixin.portal.email.msg.GetMsgHintReq;
import com.lorretec.eweixin.portal.email.msg.GetMsgHintRsp;
import com.lorretec.eweixin.portal.email.msg.MarkImportantReq;
import com.lorretec.eweixin.portal.email.msg.MarkImportantRsp;
import com.lorretec.eweixin.portal.email.msg.ReplyMailReq;
import com.lorretec.eweixin.portal.email.msg.ReplyMailRsp;
import com.lorretec.eweixin.portal.email.msg.SendMailReq;
import com.lorretec.eweixin.portal.email.msg.SendMailRsp;
import com.lorretec.eweixin.portal.email.msg.SetEmailConfigReq;
import com.lorretec.eweixin.portal.email.msg.SetEmailConfigRsp;
import com.lorretec.eweixin.portal.email.msg.SetMailStatusReq;
import com.lorretec.eweixin.portal.email.msg.SetMailStatusRsp;
import com.lorretec.eweixin.portal.email.msg.SetMsgHintReq;
import com.lorretec.eweixin.portal.email.msg.SetMsgHintRsp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailModule implements PushMessageListener{
    /**
     * Plugin key sent in the hint requests and used to address the feature-plugin chat session and
     * message.
     */
    public static final String Code = "emailAssit";
    public static final String TAG = "EWeixin.Email";

    /**
     * Eagerly created singleton; all state lives in this one instance and is reset by start and
     * stop rather than by creating new objects.
     */
    private static EmailModule instance = new EmailModule();

    /**
     * Returned by the send methods when the server gives no send UUID or when the push result
     * reports failure.
     */
    public static final int EC_SEND_FAILED = 1000;
    /**
     * Returned when no push result arrives within the two-minute wait in addSentUUIDAndWait.
     */
    public static final int EC_SEND_TIMEOUT = 1001;

    private Context context;

    /**
     * Stays null when the contact record or its email is missing, which is what isEnabled checks.
     */
    private String emailAccount;
    /**
     * Part of the address before the first '@', used as a folder in buildUploadUrl; stays null if
     * the address has no '@'.
     */
    private String emailAccountName;
    private InnerReceiver innerReceiver;
    private SimpleDateFormat sdf_D = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * Volatile because GetMailSettingThread writes it while GetMailThread reads it to decide
     * whether to post a notification.
     */
    private volatile boolean isNewMailNeedHint;

    private GetMailThread getMailThread;
    private GetMailSettingThread getMailSettingThread;

    /**
     * Maps a send UUID to the lock a sender waits on; every access synchronizes on the map itself,
     * and entries are removed by the waiting sender once it is done.
     */
    private Map<String,SendMailWaitLock> sendResultWaitMap = new HashMap<>();

    private EmailModule() {
    }

    public static EmailModule getInstance() {
        return instance;
    }

    public void start(Context context) {
        this.context = context;

        // The persisted hint flag is loaded first so notifications follow the last known setting
        // until GetMailSettingThread refreshes it from the server.
        isNewMailNeedHint = EmailDAO.isNewMailNeedHint();

        String currUserID = UserManager.getInstance().getCurrUserID();
        ContactorInfo cInfo = ContactorDeptModule.getInstance().getContactorDetail(currUserID);

        if (cInfo != null) {
            emailAccount = cInfo.email;
            if (emailAccount != null) {
                int atIndex = emailAccount.indexOf("@");
                if (atIndex != -1) {
                    emailAccountName = emailAccount.substring(0, atIndex);
                }
            }
        }

        MessageModule.getInstance().addPushMessageListener(PreDefineApp.getMailJSSEAppID(), this);

        // The receiver lets GetMailThread resume as soon as the command connection comes back
        // instead of staying blocked.
        innerReceiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("evteRel.cmdConnStateChange");
        AndroidUtil.registerInnerReceiver(this.context, innerReceiver, filter);

        // Threads run only when an account was found; any thread left from an earlier start is
        // killed first so only one of each runs.
        if (isEnabled()) {
            if (getMailThread != null) {
                getMailThread.kill();
                getMailThread = null;
            }
            getMailThread = new GetMailThread();
            getMailThread.start();

            if (getMailSettingThread != null) {
                getMailSettingThread.kill();
                getMailSettingThread = null;
            }

            getMailSettingThread = new GetMailSettingThread();
            getMailSettingThread.start();
        }
    }

    public void stop() {
        // Unregistering the receiver uses the context saved by start, so this must run before the
        // context is cleared.
        MessageModule.getInstance().removePushMessageListener(PreDefineApp.getMailJSSEAppID());
        if (innerReceiver != null) {
            context.unregisterReceiver(innerReceiver);
            innerReceiver = null;
        }
        this.context = null;

        if (getMailThread != null) {
            getMailThread.kill();
            getMailThread = null;
        }

        if (getMailSettingThread != null) {
            getMailSettingThread.kill();
            getMailSettingThread = null;
        }

        // Removing the wait entries makes any sender still inside addSentUUIDAndWait find no entry
        // when it wakes, so it returns -2.
        sendResultWaitMap.clear();
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public boolean isEnabled() {
        return emailAccount != null;
    }

    public void clearAllData() {
        // Removes the database content and both mail directories (the app root one keyed by user
        // ID and the /sdcard one keyed by user name), then broadcasts DELETE with a null UID to
        // mean every mail.
        EmailDAO.clearAllData();
        String targetDir = Constants.ROOTDIR + "mail/" + UserModule.getInstance().getCurrUserID();
        FileUtil.deleteDir(targetDir);
        targetDir = "/sdcard/mail/" + UserModule.getInstance().getCurrUser().getUserName();
        FileUtil.deleteDir(targetDir);
        BroadcastSender.getInstance().sendMailDataChangeBC(null, BroadcastSender.MailChangeType.DELETE);
    }

    public List<Email> getEmails(int count) {
        return EmailDAO.getEmails(count);
    }

    public Email getEmail(String uid) {
        return EmailDAO.getEmail(uid);
    }

    public Email getLastEmail() {
        return EmailDAO.getLastEmail();
    }

    public int getMaintainPeroid() {
        return EmailDAO.getMaintainPeroid();
    }

    public int setMaintainPeroid(int peroid) {
        // The server is updated first; the local period, the purge of expired mail and the
        // settings broadcast happen only when it answers with error code 0.
        SetEmailConfigReq req = new SetEmailConfigReq();
        req.setParam("emailAddress", emailAccount);
        req.setParam("remainDays", peroid);
        SetEmailConfigRsp rsp = (SetEmailConfigRsp) MessageStack.getInstance().send(req);

        int errorCode = rsp.errorCode;
        if (errorCode == 0) {
            EmailDAO.setMaintainPeroid(peroid);
            clearExpiredEmail();
            BroadcastSender.getInstance().sendEmailSettingChangeBC();
        } else {
            Log.error(TAG, "修改邮件保存时间失败 errorCode >> " + errorCode);
        }

        return errorCode;
    }

    /**
     * 标记邮件为重要或不重要
     *
     * @param emailAddress[邮件地址]
     * @param importantFlag[0:重要;1:不重要]
     */
    public int markImportant(String uid, String emailAddress, int importantFlag) {
        // The flag is inverted into the wire status: 0 (important per the doc above) is sent as
        // "1", anything else as "0"; the same number is then stored locally.
        String status;
        if (importantFlag == 0) {
            status = "1";
        } else {
            status = "0";
        }

        MarkImportantReq req = new MarkImportantReq();
        req.setParam("messageUID", uid);
        req.setParam("emailAddress", emailAddress);
        req.setParam("status", status);
        MarkImportantRsp rsp = (MarkImportantRsp) MessageStack.getInstance().send(req);
        // The local flag changes only after the server accepts it, so a failed call leaves the
        // database unchanged.
        if (rsp.errorCode == 0) {//更新
            EmailDAO.updateEmailImportant(uid, Integer.parseInt(status));
        }
        return rsp.errorCode;
    }

    public int sendEmail(String subject, String content, String[] recList, String[] ccList, String[] bcList, String[] attachmentList) {
        // The first response only acknowledges the request; the real outcome arrives later as a
        // push, so a successful acknowledgement leads to a wait of up to two minutes for it.
        SendMailReq req = new SendMailReq();
        req.setFromAddress(emailAccount);
        req.setToAddress(recList);
        req.setCCAddress(ccList);
        req.setBCCAddress(bcList);
        req.setSubject(subject);
        req.setContent(content);
        req.setAttachFiles(attachmentList);
        SendMailRsp rsp = (SendMailRsp) MessageStack.getInstance().send(req);

        int result;

        if (rsp.errorCode == 0) {
            Log.error(TAG, "sendUUID:" + rsp.sendUUID);
            result = addSentUUIDAndWait(rsp.sendUUID);
        } else {
            result = rsp.errorCode;
        }
        return result;
    }

    public int replyEmail(String replyEmailUID, String subject, String content, String[] recList, String[] ccList,
                          String[] bcList, String[] attachmentList) {
        // Same flow as sendEmail, with the UID of the mail being replied to added to the request.
        ReplyMailReq req = new ReplyMailReq();
        req.setReplyMailUID(replyEmailUID);
        req.setFromAddress(emailAccount);
        req.setToAddress(recList);
        req.setCCAddress(ccList);
        req.setBCCAddress(bcList);
        req.setSubject(subject);
        req.setContent(content);
        req.setAttachFiles(attachmentList);
        ReplyMailRsp rsp = (ReplyMailRsp) MessageStack.getInstance().send(req);

        int result;

        if (rsp.errorCode == 0) {
            Log.error(TAG, "sendUUID:" + rsp.sendUUID);
            result = addSentUUIDAndWait(rsp.sendUUID);
        } else {
            result = rsp.errorCode;
        }
        return result;
    }

    public int forwardEmail(String forwardEmailUID, String subject, String content, String[] recList, String[] ccList,
                            String[] bcList, String[] attachmentList) {
        // Same flow as sendEmail, with the UID of the mail being forwarded added to the request.
        ForwardMailReq req = new ForwardMailReq();
        req.setForwardMailUID(forwardEmailUID);
        req.setFromAddress(emailAccount);
        req.setToAddress(recList);
        req.setCCAddress(ccList);
        req.setBCCAddress(bcList);
        req.setSubject(subject);
        req.setContent(content);
        req.setAttachFiles(attachmentList);
        ForwardMailRsp rsp = (ForwardMailRsp) MessageStack.getInstance().send(req);

        int result;

        if (rsp.errorCode == 0) {
            Log.error(TAG, "sendUUID:" + rsp.sendUUID);
            result = addSentUUIDAndWait(rsp.sendUUID);
        } else {
            result = rsp.errorCode;
        }
        return result;
    }

    public void deleteEmail(String uid) {
        // The local attachment directory is deleted only if the UID resolves inside the user's
        // mail directory, so a UID such as "../other" cannot remove files elsewhere; the broadcast
        // is sent either way.
        EmailDAO.deleteEmail(uid);
        String mailDir = "/sdcard/mail/" + UserModule.getInstance().getCurrUser().getUserName() + "/";
        if (isInsideDir(mailDir, uid + "/")) {
            FileUtil.deleteDir(mailDir + uid + "/");
        } else {
            Log.error(TAG, "invalid mail uid for directory:" + uid);
        }
        BroadcastSender.getInstance().sendMailDataChangeBC(uid, BroadcastSender.MailChangeType.DELETE);
    }

    public void modifyEmailStatusAsync(String uid, Email.Status status) {
        // The local change and the broadcast happen at once so the UI updates immediately; the
        // server call runs on its own thread and its result is only logged, so a server failure is
        // not reflected back locally.
        EmailDAO.modifyEmailStatus(uid, status);
        BroadcastSender.getInstance().sendMailDataChangeBC(uid, BroadcastSender.MailChangeType.MODIFY);

        new Thread() {
            @Override
            public void run() {
                SetMailStatusReq req = new SetMailStatusReq();
                req.setMailUID(uid);
                req.setStatus(status);
                req.setEmailAddress(emailAccount);
                SetMailStatusRsp rsp = (SetMailStatusRsp) MessageStack.getInstance().send(req);
                Log.info(TAG, "SetMailStatusRsp,errorCode:" + rsp.errorCode);
            }
        }.start();

    }

    public void notifyAttachmentDownloadFinished(String uid, String url) {
        // Marks the attachment identified by mail UID and URL as transferred so it is not fetched
        // again.
        EmailDAO.updateAttachmentTransferFlag(uid, url, true);
    }

    public int modifyEmailStatus(String uid, Email.Status status) {
        // Local-only variant: the server is not told, and the method always returns 0.
        EmailDAO.modifyEmailStatus(uid, status);
        BroadcastSender.getInstance().sendMailDataChangeBC(uid, BroadcastSender.MailChangeType.MODIFY);
        return 0;
    }

    public void clearNewCount() {
        EmailDAO.clearNewCount();
    }

    public boolean isNewMailNeedHint() {
        return isNewMailNeedHint;
    }

    public int setNewMailNeedHint(boolean needHint) {
        // Unlike the local-first status change, the server is asked first and the in-memory and
        // stored flags change only on success.
        SetMsgHintReq req = new SetMsgHintReq();
        req.setType(SetMsgHintReq.Type.PLUGIN);
        req.setKey(Code);
        req.setIsOn(needHint);
        SetMsgHintRsp rsp = (SetMsgHintRsp) MessageStack.getInstance().send(req);
        Log.info(TAG, "SetMsgHintRsp,errorCode:" + rsp.errorCode);

        if (rsp.errorCode == 0) {
            isNewMailNeedHint = needHint;
            EmailDAO.setNewMailNeedHint(needHint);
        }

        return rsp.errorCode;
    }

    public String buildAttachmentPath(String uid, String filename) {
        // Attachments live under /sdcard/mail/<user name>/<uid>/<filename>; the check rejects
        // names that climb out, e.g. a filename of "../../x", with IllegalArgumentException.
        String mailDir = "/sdcard/mail/" + UserModule.getInstance().getCurrUser().getUserName() + "/";
        String relative = uid + "/" + filename;
        if (!isInsideDir(mailDir, relative)) {
            throw new IllegalArgumentException("invalid attachment path:" + relative);
        }
        return mailDir + relative;

    }

    /**
     * Both paths are made canonical so ".." segments and symlinks are resolved before comparing
     * them.
     */
    private static boolean isInsideDir(String baseDir, String relativePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir + relativePath).getCanonicalPath();
            // Requiring the base plus a separator means the base directory itself does not count
            // as inside, and a sibling such as "/sdcard/mail/alice2" does not match a base of
            // "/sdcard/mail/alice".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, it is treated as outside the directory.
            return false;
        }
    }

    /**
     * The file name is the current time in milliseconds plus the extension, so ext "jpg" gives
     * ".../temp/<millis>.jpg".
     */
    public String buildTempFilepath(String ext) {
        return Constants.ROOTDIR + "mail/" + UserModule.getInstance().getCurrUserID()
                + "/temp/" + System.currentTimeMillis() + "." + ext;
    }

    /**
     * The timestamp folder has millisecond precision (yyyyMMddHHmmssSSS), which keeps uploads of
     * the same file name in separate remote folders.
     */
    public String buildUploadUrl(String filename) {
        return "mail/upload/" + emailAccountName + "/" + sdf_D.format(new Date()) + "/" + filename;
    }

    public String buildContentFilePath(String uid) {
        String mailDir = Constants.ROOTDIR + "mail/" + UserModule.getInstance().getCurrUserID() + "/";
        String relative = uid + "/content/c.html";
        if (!isInsideDir(mailDir, relative)) {
            throw new IllegalArgumentException("invalid mail uid:" + uid);
        }
        return mailDir + relative;
    }

    public void uploadFile(String filepath, String url, TransferCallBack cb) {
        String appId = PreDefineApp.getMailJSSEAppID();
        // Transfers start only while the command connection is up; otherwise the callback fails at
        // once with the key appId_url, code -1 and an empty message.
        if (CommunicatorManager.getInstance().getCmdConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
            // The task type is passed as the STANDARD ordinal plus one.
            TransferManager.getInstance().uploadAppRes(appId, url, filepath,
                    FileTaskInfo.ExecuteTaskType.STANDARD.ordinal() + 1, cb);
        } else {
            cb.onFailed(appId + "_" + url, -1, "");
        }
    }

    /**
     * Pause and stop are passed to TransferManager with a null callback, so no result is reported
     * back here.
     */
    public void pauseUploadFile(String url) {
        String appId = PreDefineApp.getMailJSSEAppID();
        TransferManager.getInstance().pauseUploadAppRes(appId, url, null);
    }

    public void stopUploadFile(String url) {
        String appId = PreDefineApp.getMailJSSEAppID();
        TransferManager.getInstance().stopUploadAppRes(appId, url, null);
    }

    public void downloadFile(String filepath, String url, TransferCallBack cb) {
        String appId = PreDefineApp.getMailJSSEAppID();
        // Same connection check and immediate failure as uploadFile.
        if (CommunicatorManager.getInstance().getCmdConnectState() == CommunicatorManagerInterface.ConnState.CONNECT) {
            TransferManager.getInstance().downloadAppRes(appId, url, filepath,
                    FileTaskInfo.ExecuteTaskType.STANDARD.ordinal() + 1, cb);
        } else {
            cb.onFailed(appId + "_" + url, -1, "");
        }
    }

    public void pauseDownloadFile(String url) {
        String appId = PreDefineApp.getMailJSSEAppID();
        TransferManager.getInstance().pauseDownloadAppRes(appId, url, null);
    }

    public void stopDownloadFile(String url) {
        String appId = PreDefineApp.getMailJSSEAppID();
        TransferManager.getInstance().stopDownloadAppRes(appId, url, null);
    }

    public int[] getFileDownloadProgress(String url) {
        String appId = PreDefineApp.getMailJSSEAppID();
        // Returns the finished-part counts TransferManager reports for this app and URL.
        return TransferManager.getInstance().getFileTaskFinishPart(appId, url);
    }

    @Override
    public void onPushMessage(UserMsg msg) {
        Log.info(TAG, "onPushMessage(" + msg + ")");
        try {
            // The payload is UTF-8 text: two command characters followed by a body.
            String content = new String(msg.msgContent, "utf-8");
            Log.error(TAG, "push content:" + content);
            // At least one body character is required, so a bare "10" or "11" is logged as
            // invalid.
            if (content.length() > 2) {
                String cmd = content.substring(0, 2);
                Log.error(TAG, "push content cmd:" + cmd);

                if (cmd.equals("10")) {//新邮件通知
                    // Example: "10abc" queues mail UID "abc" in the DAO and wakes the worker to
                    // fetch it.
                    String uid = content.substring(2);
                    EmailDAO.addEmailTask(uid);

                    if (getMailThread != null)
                        getMailThread.notifyToWork();
                } else if (cmd.equals("11")) {//发送结果通知
                    // Example: "111xyz" gives result "1" (success) and send UUID "xyz"; any other
                    // result character counts as failure.
                    String body = content.substring(2);
                    String result = body.substring(0, 1);
                    String sentUUID = body.substring(1);
                    Log.error(TAG, "push content result:" + result + ",sentUUID:" + sentUUID);
                    SendMailWaitLock waitLock;
                    // The entry is created here if missing, because the push can arrive before the
                    // sender has reached addSentUUIDAndWait.
                    synchronized (sendResultWaitMap) {
                        waitLock = sendResultWaitMap.get(sentUUID);
                        if (waitLock == null) {
                            waitLock = new SendMailWaitLock();
                            waitLock.state = SendMailWaitLock.SendState.UNKWOWN;
                            sendResultWaitMap.put(sentUUID, waitLock);
                        }
                    }

                    // A result for a UUID nobody is waiting on yet is kept in the map for the sender.
                    if (waitLock == null) {
                        Log.error(TAG, "notify sendResult failed!sentUUID[" + sentUUID + "] not existed!!!");
                    } else {
                        // The state is set while holding the lock, so a sender that checks for
                        // UNKWOWN under the same lock either sees the result or is woken by
                        // notifyAll.
                        synchronized (waitLock) {
                            if ("1".equals(result)) {
                                waitLock.state = SendMailWaitLock.SendState.SUCC;
                            } else {
                                waitLock.state = SendMailWaitLock.SendState.FAIL;
                            }
                            waitLock.notifyAll();
                        }
                    }
                } else {
                    Log.error(TAG, "unsupported cmd:" + cmd);
                }
            } else {
                Log.error(TAG, "invalid content:" + content);
            }
        } catch (Exception e) {
            Log.error(TAG, "", e);
        }
    }

    /**
     * Queues a UID from another source in the same way a "10" push does.
     */
    public void onNewEmailCommand(String uid) {
        Log.info(TAG, "onNewEmailCommand(" + uid + ")");
        EmailDAO.addEmailTask(uid);

        if (getMailThread != null)
            getMailThread.notifyToWork();
    }

    public void updateEmailSignature(String newSign) {
        EmailDAO.updateEmailSignature(newSign);
    }

    public String getEmailSignature() {
        return EmailDAO.getEmailSignatrue();
    }

    /**
     * Blocks the calling thread until the push result for this UUID arrives or two minutes pass,
     * so callers must not run it on a thread that has to stay responsive.
     */
    private int addSentUUIDAndWait(String sentUUID) {
        int result = 0;
        if (sentUUID == null || sentUUID.equals("")) {
            result = EC_SEND_FAILED;
        } else {
            SendMailWaitLock waitLock;
            synchronized (sendResultWaitMap) {
                waitLock = sendResultWaitMap.get(sentUUID);
                // An existing entry means the push result already arrived; that entry is reused so
                // its state is not lost.
                if (waitLock == null) {
                    waitLock = new SendMailWaitLock();
                    waitLock.state = SendMailWaitLock.SendState.UNKWOWN;
                    sendResultWaitMap.put(sentUUID, waitLock);
                } else {
                    Log.error(TAG, "sentUUID[" + sentUUID + "] existed!!!");
                }
            }

            synchronized (waitLock) {
                try {
                    // Waiting only while the state is still UNKWOWN avoids sleeping the full
                    // timeout when the result came first.
                    if (waitLock.state == SendMailWaitLock.SendState.UNKWOWN) {
                        // 2 * 60 * 1000 = 120000 ms.
                        waitLock.wait(2 * 60 * 1000);
                    }
                } catch (InterruptedException e) {
                    Log.error(TAG, "", e);
                }
            }

            // -2 stays as the result only if the entry is gone, e.g. after stop cleared the map.
            result = -2;
            synchronized (sendResultWaitMap) {
                // The entry is removed in every case so the map does not keep finished sends.
                waitLock = sendResultWaitMap.remove(sentUUID);
                if (waitLock == null) {
                    Log.error(TAG, "get sendResult failed!sentUUID[" + sentUUID + "] not existed!!!");
                } else {
                    if (waitLock.state == SendMailWaitLock.SendState.SUCC) {
                        result = 0;
                    } else if (waitLock.state == SendMailWaitLock.SendState.FAIL) {
                        result = EC_SEND_FAILED;
                    } else {
                        // An entry still UNKWOWN after the wait means no result came in time,
                        // giving 1001.
                        result = EC_SEND_TIMEOUT;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lock and result holder for one pending send; its state starts as UNKWOWN and a push changes
     * it to SUCC or FAIL.
     */
    private static class SendMailWaitLock {
        public SendState state;

        public enum SendState {
            UNKWOWN, SUCC, FAIL
        }
    }

    public void clearExpiredEmail() {
        List<Email> expiredEmailList = EmailDAO.getExpiredEmails();
        // For each expired mail, the database row is removed and its attachment directory is
        // deleted, using the same directory check as deleteEmail.
        for (Email mail : expiredEmailList) {
            Log.info(TAG, "delete expired email >> " + mail.sendTime);
            EmailDAO.deleteEmail(mail.uid);
            String mailDir = "/sdcard/mail/" + UserModule.getInstance().getCurrUser().getUserName() + "/";
            if (isInsideDir(mailDir, mail.uid + "/")) {
                FileUtil.deleteDir(mailDir + mail.uid + "/");
            } else {
                Log.error(TAG, "invalid mail uid for directory:" + mail.uid);
            }
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change to CONNECT wakes the worker; disconnects are ignored because the
            // worker checks the state itself on each pass.
            CommunicatorManagerInterface.ConnState connState = (CommunicatorManagerInterface.ConnState) intent
                    .getSerializableExtra("evteRel.cmdConnState");
            if (connState == CommunicatorManagerInterface.ConnState.CONNECT) {
                if (getMailThread != null)
                    getMailThread.notifyToWork();
            }
        }
    }

    /**
     * Worker that drains the DAO task queue one UID at a time, fetching each mail from the server;
     * it sleeps on lockObj when offline or when the queue is empty, and notifyToWork or kill wakes
     * it.
     */
    private class GetMailThread extends Thread {
        private boolean exeFlag = true;
        private Object lockObj = new Object();

        public void notifyToWork() {
            Log.info(TAG, "GetMailThread.notifyToWork()");
            synchronized (lockObj) {
                lockObj.notifyAll();
            }
        }

        public void kill() {
            exeFlag = false;
            synchronized (lockObj) {
                lockObj.notifyAll();
            }
        }

        /**
         * Runs until killed or until no user is signed in; after each wait the loop goes on, so a
         * kill is seen at the top of the next pass.
         */
        @Override
        public void run() {
            while (exeFlag && UserManager.getInstance().getUserState() != User.UserState.NO_USER) {
                // CmdConnection not Connected ,wait
                if (CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                    synchronized (lockObj) {
                        try {
                            Log.info(TAG, "CmdConnection is NOT Connected,just wait...");
                            lockObj.wait();
                        } catch (InterruptedException e) {
                            Log.error(TAG, "", e);
                        }
                    }
                }

                String uid = EmailDAO.getEmailTask();
                // With an empty queue, the notification module is told that fetching has ended
                // before the thread sleeps until new work is signalled.
                if (uid == null) {
                    synchronized (lockObj) {
                        try {
                            Log.info(TAG, "no Email Task found,just wait...");
                            NotificationModule.getInstance().notifyMessageGetEnd();
                            lockObj.wait();
                        } catch (InterruptedException e) {
                            Log.error(TAG, "", e);
                        }
                        continue;
                    }
                }

                GetMailReq req = new GetMailReq();
                req.setMailUID(uid);
                req.setMailAddress(emailAccount);
                GetMailRsp rsp = (GetMailRsp) MessageStack.getInstance().send(req);
                Log.error(TAG, "GetMailRsp errorCode >> " + rsp.errorCode);
                if (rsp.errorCode == 0) {
                    try {
                        // The task is removed before the mail is stored, so if a later step
                        // throws, the UID is not fetched again.
                        EmailDAO.delEmailTask(uid);
                        // The response mail is given the UID that was requested.
                        rsp.mail.uid = uid;
                        EmailDAO.addEmail(rsp.mail);
                        EmailDAO.increaseNewCount();
                        int unread = EmailDAO.getNewMailCount();

                        String fromAddr = rsp.mail.from;
                        // The sender is shown as "<address>", or as "<display name>" when the
                        // address matches a known contact.
                        String sender = "<" + fromAddr + ">";
                        ContactorInfo c = ContactorDeptModule.getInstance()
                                .getContactorByEmail(fromAddr);
                        if (c != null) {
                            sender = "<" + c.displayName + ">";
                        }

                        String msgContent = sender + "："
                                + (rsp.mail.subject == null ? "无主题" : rsp.mail.subject);
                        // Posts a summary line to the plugin's chat session with the current
                        // unread count, whether or not hints are on.
                        ChatModule.getInstance().sendFeaturePluginMsg(Code, msgContent,
                                unread, System.currentTimeMillis());

                        // A system notification is posted only when new-mail hints are enabled.
                        if (isNewMailNeedHint) {
                            // 4: session type of the feature plugin
                            String sessionID = ChatModule.getInstance().getSessionID(Code, 4);
                            String title = "邮件助手";
                            String content = "邮件助手提醒:"
                                    + sender
                                    + ":"
                                    + (rsp.mail.subject == null ? "无主题"
                                    : rsp.mail.subject);
                            NotificationModule.getInstance().postNotification(sessionID, title, content,R.drawable.icon_feature_email_assit);
                        }

                        BroadcastSender.getInstance().sendMailDataChangeBC(uid,
                                BroadcastSender.MailChangeType.NEW);
                    } catch (Exception e) {
                        Log.error(TAG, "", e);
                    }
                } else {
                    // Error 100 drops the task for good; any other error keeps it via
                    // updateEmailTask and retries after a 3-second pause.
                    if (rsp.errorCode == 100) {
                        EmailDAO.delEmailTask(uid);
                    } else {// other error
                        EmailDAO.updateEmailTask(uid);
                        synchronized (lockObj) {
                            try {
                                lockObj.wait(3 * 1000);
                            } catch (InterruptedException e) {
                                Log.error(TAG, "", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the hint setting and the mail config from the server until both succeed once, then
     * applies them and ends; while offline or after a failure it retries every 5 seconds.
     */
    private class GetMailSettingThread extends Thread {
        private boolean exeFlag = true;
        private Object lockObj = new Object();

        public void kill() {
            exeFlag = false;
            synchronized (lockObj) {
                lockObj.notifyAll();
            }
        }

        @Override
        public void run() {
            boolean needSleep = false;
            while (exeFlag && UserManager.getInstance().getUserState() != User.UserState.NO_USER) {
                //没连接,则等待指定时间后重试
                if (CommunicatorManager.getInstance().getCmdConnectState() != CommunicatorManagerInterface.ConnState.CONNECT) {
                    needSleep = true;
                }

                // Waits 5 seconds before checking again; kill cuts the wait short and ends the
                // loop.
                if (needSleep) {
                    try {
                        synchronized (lockObj) {
                            lockObj.wait(5 * 1000);
                            needSleep = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                // The hint request uses the same plugin type and key as setNewMailNeedHint, so
                // both read and write one server setting.
                GetMsgHintReq req = new GetMsgHintReq();
                req.setType(SetMsgHintReq.Type.PLUGIN);
                req.setKey(Code);
                GetMsgHintRsp rsp = (GetMsgHintRsp) MessageStack.getInstance().send(req);
                Log.info(TAG, "GetMsgHintRsp,errorCode:" + rsp.errorCode);
                int retCode = rsp.errorCode;

                GetEmailConfigReq configReq = new GetEmailConfigReq();
                configReq.setParam("emailAddress", emailAccount);
                GetEmailConfigRsp configRsp = (GetEmailConfigRsp) MessageStack.getInstance().send(
                        configReq);
                Log.info(TAG, "GetEmailConfigRsp,errorCode:" + configRsp.errorCode);

                if (retCode == 0 && configRsp.errorCode== 0) {
                    // Only the first setting entry is read; "alert" greater than 0 turns hints on,
                    // and a missing key turns them off. With an empty list the current flag is
                    // kept.
                    if (rsp.hintSettingList != null && rsp.hintSettingList.size() > 0) {
                        Map<String, Object> setting = rsp.hintSettingList.get(0);
                        boolean needHint = false;
                        if (setting.containsKey("alert")) {
                            int isOnValue = (Integer) setting.get("alert");
                            if (isOnValue > 0) {
                                needHint = true;
                            }
                        }

                        isNewMailNeedHint = needHint;
                        EmailDAO.setNewMailNeedHint(needHint);
                    }

                        // The server's retention period replaces the local one, expired mail is
                        // purged under it, and listeners are told the settings changed.
                        EmailDAO.setMaintainPeroid(configRsp.maintainPeroid);
                        clearExpiredEmail();
                        BroadcastSender.getInstance().sendEmailSettingChangeBC();
                    // Clearing the flag ends the loop after one successful sync.
                    exeFlag = false;
                } else {
                    // Any failure in either request retries both after the 5-second wait.
                    needSleep = true;
                }
            }
            Log.info(TAG, "GetMailSettingThread--->end...");
        }
    }
}
