/*
 * Singleton that builds mass-send records, sends each one to all its recipients as a single P2P
 * chat request, and keeps the local history. buildGroupSendRecord stamps a record and copies
 * picture or audio content into a folder for that user and that record. The caller then sets the
 * recipient IDs before calling sendGroupMsg; if they are not set, the IDs are read from the
 * database, which holds none for an unsaved record. sendGroupMsg uploads a picture once, encodes
 * the content and sends it, and only on success saves the record, posts a session message and
 * broadcasts a change. Deleting a record removes both its rows and its folder.
 */
package com.lorretec.eweixin.portal.groupSend;

import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.Constants;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portal.BitmapUtil;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.chat.msg.P2PChatReq;
import com.lorretec.eweixin.portal.chat.msg.P2PChatRsp;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 群发助手模块
 */
public class GroupSendModule {
    public static final String TAG = "EWeixin.GroupSend";
    /**
     * Full timestamp format for sendTime; its fixed-width fields let the stored strings sort in
     * time order.
     */
    private SimpleDateFormat sdf_D = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day-only format, used as a folder level in the uploaded picture's server path.
     */
    private SimpleDateFormat sdf_M = new SimpleDateFormat("yyyyMMdd");


    /**
     * Feature plugin code under which sendGroupMsg posts its session message.
     */
    public static final String Code = "massAssit";


    private static GroupSendModule instance = new GroupSendModule();

    private GroupSendModule(){

    }

    public static GroupSendModule getInstance(){
        return instance;
    }

    public void clearAllData(){
        GroupSendDAO.clearAllData();
        // Removes the current user's whole media folder, which covers the files of every record.
        String targetDir = Constants.ROOTDIR+"groupMsg/"+UserModule.getInstance().getCurrUserID();
        FileUtil.deleteDir(targetDir);
        BroadcastSender.getInstance().sendGroupSendRecordDataChangeBC();
    }

    /**
     * 获取所有群发记录
     * @return
     */
    public List<GroupSendRecord> getAllGroupSendRecord(){
        return GroupSendDAO.getAllGroupSendRecord();
    }

    /**
     * 删除群发记录
     * @param id
     */
    public void delGroupSendRecord(long id){
        GroupSendDAO.delGroupSendRecord(id);
        // Each record keeps its media in a folder named after its id, so this removes only that
        // record's files.
        String targetDir = Constants.ROOTDIR+"groupMsg/"+UserModule.getInstance().getCurrUserID()+"/"+id;
        FileUtil.deleteDir(targetDir);
        BroadcastSender.getInstance().sendGroupSendRecordDataChangeBC();
    }

    /**
     *
     * @param type
     * @param content 文本内容，或者图片文件路径，或者语音文件路径
     * @return
     * @throws Exception
     */
    public GroupSendRecord buildGroupSendRecord(GroupSendRecord.ContentType type,String content) throws Exception {
        long now = System.currentTimeMillis();
        GroupSendRecord r = new GroupSendRecord();
        // The millisecond send time serves as the record id and also names the record's media
        // folder.
        r.id = now;
        r.sendTime = sdf_D.format(now);
        r.contentType = type;
        if(type == GroupSendRecord.ContentType.TEXT){
            r.content = content;
        }else if(type == GroupSendRecord.ContentType.PIC){
            String picPath = content;
            //压缩图片
            String targetPath = Constants.ROOTDIR+"groupMsg/"+UserModule.getInstance().getCurrUserID()+"/"+r.id+"/content.jpg";
            // Scales the picked picture into the record's own folder, passing 400 to the scaling
            // helper, and stores the copy's path as the content.
            BitmapUtil.checkAndScaleImgFile(picPath,targetPath,400);
            r.content = targetPath;
        }else if(type == GroupSendRecord.ContentType.AUDIO){
            String sourcePath = content;
            String targetPath = Constants.ROOTDIR+"groupMsg/"+UserModule.getInstance().getCurrUserID()+"/"+r.id+"/content.amr";
            // Creates the record's folder before copying the recording, then deletes the source so
            // only the record's copy remains.
            FileUtil.checkAndCreateDirs(targetPath);
            FileUtil.copyFile(sourcePath,targetPath);
            new File(sourcePath).delete();
            r.content = targetPath;
        }
        return  r;
    }

    /**
     * 发送群发消息
     * @param record
     * @return 0表示成功，否则失败
     */
    public int sendGroupMsg(GroupSendRecord record){
        int rspCode = 0;
        P2PChatReq req = null;

        //处理资源文件
        //如果是图片，则要上传到云端
        if(record.contentType == GroupSendRecord.ContentType.PIC && record.picResourceURL == null){
            //先生成云端URL
            long now = System.currentTimeMillis();
            // The server path has the form /img/<day>/<user>/<millis>.jpg; for user u1 at time t
            // it is /img/ followed by t formatted as yyyyMMdd, then /u1/, then t and .jpg.
            String server_url = "/img/"+sdf_M.format(now)+"/"+UserModule.getInstance().getCurrUserID()+"/"+now+".jpg";
            //上传文件
            FileTaskInfo info = new FileTaskInfo();
            // The task id joins the message app ID and the server path, so each upload path gets
            // its own task.
            info.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_" + server_url);
            info.setAppId(PreDefineApp.getMessageJSSEAppID());
            info.setUrl(server_url);
            info.setSave_path(record.content);
            info.setTaskType(1);
            info.setResourceId("");
            info.setSize((int) new File(record.content).length());
            info.setFinish_part(0);
            info.setAdd_time(System.currentTimeMillis());
            info.setServer_endflag(0);
            UserIconTask picTask = new UserIconTask(info);
            // A non-zero upload code is returned unchanged, so no message is sent and no record is
            // saved.
            rspCode = picTask.doTask();
            if(rspCode != 0){
                return rspCode;
            }
            // The URL is stored only after a successful upload, so a failed upload is tried again
            // on the next send.
            record.picResourceURL = server_url;
        }

        //发送消息
        req = new P2PChatReq();
        String sessionMsg = "";
        // TEXT, PIC and AUDIO map to content types 1, 3 and 6; sessionMsg is the preview text
        // shown in the chat session.
        if(record.contentType == GroupSendRecord.ContentType.TEXT){
            req.setContentType(1);
            req.setContent(record.content);
            sessionMsg = record.content;
        }else if(record.contentType == GroupSendRecord.ContentType.PIC){
            req.setContentType(3);
            // A picture is sent as its server URL, not as the local file.
            req.setContent(record.picResourceURL);
            sessionMsg = "[图片]";
        }else if(record.contentType == GroupSendRecord.ContentType.AUDIO){
            req.setContentType(6);
            sessionMsg = "[语音]";
            try{
                // Voice is sent inline as the Base64 of the whole file; if reading or encoding
                // fails, the method returns -9 before anything is sent.
                byte[] audioBytes = FileUtil.readFileContent(record.content);
                String audioBase64 = Base64.encodeBytes(audioBytes);
                req.setContent(audioBase64);
            }catch (Exception e){
                Log.error(TAG,"",e);
                return -9;
            }
        }
        List<String> toPersonIDList = record.getSendPersonIDList();
        // Copies the IDs into the Object array that setTo takes; the list comes from
        // getSendPersonIDList, which reads the database when no IDs were set.
        Object[] toPersons = new Object[toPersonIDList.size()];
        for(int i = 0; i < toPersons.length; i++){
            toPersons[i] = toPersonIDList.get(i);
        }
        req.setTo(toPersons);
        // A single request carries every recipient; the reply is cast to P2PChatRsp, and its
        // errorCode becomes this method's result.
        P2PChatRsp rsp = (P2PChatRsp) MessageStack.getInstance().send(req);
        rspCode = rsp.errorCode;
        // Only a successful send saves the record, adds the session entry under this module's code
        // and broadcasts the change; a failed send leaves no history.
        if(rspCode == 0){
            //更新数据库
            GroupSendDAO.saveGroupSendRecord(record);
            //插入会话
            ChatModule.getInstance().sendFeaturePluginMsg(Code,sessionMsg,0,System.currentTimeMillis());
            //发送广播
            BroadcastSender.getInstance().sendGroupSendRecordDataChangeBC();
        }
        return rspCode;
    }
}
