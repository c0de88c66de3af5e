/*
 * Keeps a local copy of the organisation and contact directory in step with a server, and serves
 * lookups, frequent contacts and cached icon bitmaps from it. syncContactors sends the stored
 * version and then either downloads two pipe-separated files and reloads the tables from them, or
 * applies per-version add, update and delete batches in transactions, calling itself again until
 * the server returns an empty batch. The fields switchTableFlag, checkRollbacFlag and loopDeep
 * carry that delta chain across the recursive calls and across later calls. init must run before
 * the sync, icon and download methods, because it sets the context, the download thread and the
 * default bitmap. The icon cache map is shared by the icon getters and the broadcast receiver.
 */
package com.lorretec.eweixin.portal.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.ChineseUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.MessageStack;
import com.lorretec.evterel.portal.user.UserDataSync;
import com.lorretec.evterel.portal.user.UserDataSyncTask;
import com.lorretec.evterel.portal.user.UserFileDataSyncTask;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;
import com.lorretec.eweixin.portal.contact.msg.AddFequentContactorReq;
import com.lorretec.eweixin.portal.contact.msg.AddFequentContactorRsp;
import com.lorretec.eweixin.portal.contact.msg.DeleteFequentContactorReq;
import com.lorretec.eweixin.portal.contact.msg.DeleteFequentContactorRsp;
import com.lorretec.eweixin.portal.contact.msg.SyncContactorDeptReq;
import com.lorretec.eweixin.portal.contact.msg.SyncContactorDeptRsp;
import com.lorretec.eweixin.portal.contact.msg.SyncFequentContactorReq;
import com.lorretec.eweixin.portal.contact.msg.SyncFequentContactorRsp;
import com.lorretec.eweixin.portal.contact.msg.UpdateUserIconReq;
import com.lorretec.eweixin.portal.contact.msg.UpdateUserIconRsp;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo.DeptInfoType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 联系人与组织管理模块
 * 
 *
 */
public class ContactorDeptModule {
    
    /**
     * Single shared instance, built on the first getInstance call and kept for the life of the
     * process.
     */
    private static ContactorDeptModule instance;
    
    /**
     * Set only by init; stays null until then. destory checks it before unregistering, and the
     * rollback-version reads and writes in syncContactors pass it on.
     */
    private Context context;
    
    /**
     * Bitmap cache keyed by the icon file path from getIconPath or getPublicSrvIconPath, plus the
     * key "default" added in init. A value can be null after the receiver fails to decode a file.
     * getPublicIconCache and the receiver lock on this map while reading or writing it.
     */
    private Map<String, Bitmap> userIconCacheMap = new HashMap<String, Bitmap>();
    
    /**
     * Created and started in init. downloadContactorIcon calls addTask on it after recording a
     * pending download, and destory stops it with closeThread.
     */
    private DownloadUserIconThread downloadUserIconThread;
    
    public static final String TAG = "ContactorDeptModule";
    
    /**
     * Both paths sit in the directory the constructor creates. Full sync downloads the files here
     * and then passes the same paths to parseDeptFile and parseContactorFile.
     */
    public static final String DEPT_FILE = Constants.APPDATADIR + "contactorDeptData/" + "dept.txt";
    public static final String CONTACTOR_FILE = Constants.APPDATADIR + "contactorDeptData/" + "contactor.txt";
    
    
    /**
     * Created here so that the downloads in a full sync always have a parent directory to write
     * into.
     */
    private ContactorDeptModule(){
        //确保保存文件的目录已经创建
        FileUtil.checkAndCreateDirs(Constants.APPDATADIR + "contactorDeptData/");
    }
    
    
    /**
     * Not synchronized; every caller gets the same object once it exists.
     */
    public static ContactorDeptModule getInstance(){
        if(instance == null){
            instance = new ContactorDeptModule();
        }
        return instance;
    }
    
    /**
     * 初始化模块
     */
    public void init(Context inContext){
        Log.info(TAG, "init");
        context = inContext;
        
        // The thread must be running before downloadContactorIcon queues any work, which is why
        // the icon methods need init first.
        downloadUserIconThread = new DownloadUserIconThread(context);
        downloadUserIconThread.start();
        
        // Stored under "default" so that each cache miss can fall back to it without decoding the
        // resource again.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eweixin_contactor_default);
        userIconCacheMap.put("default", defaultBitmap);
        
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The two actions the InnerReceiver below handles; each one carries an id extra that says
        // which icon file to decode again.
        intentFilter.addAction("eweixin.contactorIconChange");
        intentFilter.addAction("eweixin.publicSrvIconChange");
        
        // Kept in a field so that destory can unregister this exact receiver.
        receiver = new InnerReceiver();
        AndroidUtil.registerInnerReceiver(context, receiver, intentFilter);
        
    }
    
    /**
     * 模块销毁
     */
    public void destory(){
        Log.info(TAG, "destory");
        // The null check lets destory run even when init never ran.
        if(downloadUserIconThread != null){
            downloadUserIconThread.closeThread();
        }
        
        // Recycles every cached bitmap, the default included. One default bitmap object can be
        // stored under many path keys, because the getters store it for each path whose file could
        // not be decoded.
        Set<String> keySet = userIconCacheMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        String key;
        Bitmap bitmap;
        while(iterator.hasNext()){
            key = iterator.next();
            bitmap = userIconCacheMap.get(key);
            if(bitmap != null)
                bitmap.recycle();
        }
        // The map is emptied after recycling, so later getter calls decode the files again instead
        // of returning recycled bitmaps from the map.
        userIconCacheMap.clear();
        
        // context and receiver are both set only in init, so this skips unregistering when init
        // never ran.
        if(context != null && receiver != null)
            context.unregisterReceiver(receiver); //注销广播
    }
    
    /**
     * 同步联系人 , 这是一个同步的方法，调用线程会阻塞
     */
    public void syncContactors(){
        Log.info(TAG, "syncContactors");
        
        //1、获取联系人当前版本号 ， 获取回滚版本号，若不为空则将version回滚到指定版本号
        String rollbackVer = ContactorDeptDAO.getRollbackVersion(context);
        if(!rollbackVer.equals("") && checkRollbacFlag){
            Log.error(TAG, "存在回滚版本号 >> " + rollbackVer + " 将本地版本号回滚");
            ContactorDeptDAO.updateDeptInfoVersion(rollbackVer);
            ContactorDeptDAO.saveRollbackVersion(context, "");
        }
        
        // Read after the possible rollback. This value is sent to the server and also compared
        // with every version the server returns in this call.
        String currentVersion = ContactorDeptDAO.getCurrentDeptInfoVersion();
        SyncContactorDeptReq req = new SyncContactorDeptReq();
        
        Log.info(TAG, "当前版本号  >> " + currentVersion);
        req.setParam("ver", currentVersion);
        
        // Blocking request; the code reads errorCode straight away and does not check the response
        // for null.
        SyncContactorDeptRsp rsp = (SyncContactorDeptRsp) MessageStack.getInstance().send(req);
        if(rsp.errorCode == 0){
            //同步成功
            
            HashMap<String,Object> data = rsp.data;
            
            // The response key is spelled "synType". Only "all" and "delta" are handled; any other
            // value is just logged at the end.
            String syncType = (String)data.get("synType");
            
            //全量同步
            if(syncType.equals("all")){
                Log.info(TAG, "全量同步数据...");
                
                // The full-sync payload gives the server version and the remote paths of the
                // organisation file and the user file.
                HashMap<String,Object> allData = (HashMap<String,Object>)data.get("all");
                
                String serverVersion = (String)allData.get("ver");
                String orgFile = (String)allData.get("orgFile");
                String userFile = (String)allData.get("userFile");
                
                // Equal versions mean nothing is downloaded, and the tables and the version stay
                // as they are.
                if(currentVersion.equals(serverVersion)){
                    Log.info(TAG, "员工没有变化，无需同步");
                }else{
                    //不相等 , 开始同步员工信息
                    boolean exeFlag = true;
                    int retCode = 0;
                    //首先下载员工文件
                    FileTaskInfo info = new FileTaskInfo();
                    
                    // The task id joins the contact app id and the remote path. Task type 0 is
                    // used for downloads here, while uploadUserIcon uses 1. A size and
                    // finished-part of 0 start the transfer from the beginning.
                    info.setTaskId(PreDefineApp.getContactorJSSEAppID() + "_" + userFile);
                    info.setAppId(PreDefineApp.getContactorJSSEAppID());
                    info.setUrl(userFile);
                    info.setSave_path(CONTACTOR_FILE);
                    info.setTaskType(0);
                    info.setResourceId("");
                    info.setSize(0);
                    info.setFinish_part(0);
                    info.setAdd_time(System.currentTimeMillis());
                    
                    // doTask blocks until the transfer ends; this code treats 0 as success and any
                    // other value as failure.
                    UserIconTask task = new UserIconTask(info);
                    retCode = task.doTask();
                    if(retCode != 0){
                        exeFlag = false;
                        Log.error(TAG, "下载Contactor文件失败  errorCode >> " + retCode);
                    }
                    
                    //其次下载组织文件
                    info = new FileTaskInfo();
                    info.setTaskId(PreDefineApp.getContactorJSSEAppID() + "_" + orgFile);
                    info.setAppId(PreDefineApp.getContactorJSSEAppID());
                    info.setUrl(orgFile);
                    info.setSave_path(DEPT_FILE);
                    info.setTaskType(0);
                    info.setResourceId("");
                    info.setSize(0);
                    info.setFinish_part(0);
                    info.setAdd_time(System.currentTimeMillis());
                    
                    task = new UserIconTask(info);
                    retCode = task.doTask();
                    if(retCode != 0){
                        exeFlag = false;
                        Log.error(TAG, "下载dept文件失败  errorCode >> " + retCode);
                    }
                    
                    //如果下载文件都成功了
                    if(exeFlag){
                        //发送开始同步广播
                        BroadcastSender.getInstance().sendBeginProcessBC();
                        
                        try {
                            // A one-second pause after the begin broadcast; an interrupt is only
                            // printed and the sync goes on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        
                        //解析文件并保存到数据库中
                        long begin = System.currentTimeMillis();
                        
                        // The update table is emptied first, then filled with organisation nodes
                        // and then contacts; the contact parse also adds one CONTACTOR node per
                        // contact to the dept table. Both parse methods catch their own
                        // exceptions, so the switch and the version update below run even if a
                        // file fails to parse.
                        ContactorDeptDAO.deleteUpdateTableData();
                        parseDeptFile(DEPT_FILE);
                        parseContactorFile(CONTACTOR_FILE);
                        long end = System.currentTimeMillis();
                        Log.error(TAG, "cost time >> " +( end - begin));
                        //切换有效表
                        ContactorDeptDAO.switchDeptInfoIndex();
                        
                        //更新版本号
                        ContactorDeptDAO.updateDeptInfoVersion(serverVersion);
                        
                        // Only now, after the table switch and the version update, do the finish
                        // and end-of-process broadcasts go out.
                        BroadcastSender.getInstance().sendContactorSyncFinishBC();
                        //发送同步完毕广播
                        BroadcastSender.getInstance().sendEndProcessBC();
                        
                        Log.info(TAG, "全量同步数据完毕");
                        
                    }
                }
                
            }else if(syncType.equals("delta")){
                //增量同步
                Log.info(TAG, "增量同步数据...");
                
                try{
                    // The delta payload is an array of per-version maps; a missing array ends the
                    // call quietly and leaves all the chain flags as they are.
                    Object[] deltaData = (Object[])data.get("delta");
                    
                    if(deltaData == null){
                        return;
                    }
                    
                    //如果增量同步的数组长度为0 ， 说明没东西可以同步了，退出
                    if(deltaData.length == 0){
                        
                        // loopDeep is 0 only on the first request of a chain. An empty array there
                        // means nothing changed, so no table switch happens. On any later round an
                        // empty array means the chain is done: the tables are switched, the flags
                        // are reset for the next chain and the rollback version is cleared.
                        if(loopDeep == 0){
                            Log.error(TAG, "第一次请求增量数组为空，说明没有内容，不需要切换数据库");
                            return;
                        }else{
                            Log.error(TAG, "增量数组为空，此次增量同步结束");
                            //切换有效表
                            ContactorDeptDAO.switchDeptInfoIndex();
                            //发送同步完毕广播
                            BroadcastSender.getInstance().sendContactorSyncFinishBC();
                            switchTableFlag = true;
                            checkRollbacFlag = true;
                            loopDeep = 0;
                            Log.error(TAG, "清空回滚版本号");
                            ContactorDeptDAO.saveRollbackVersion(context, "");
                            
                            Log.error(TAG, "清除同步错误日志文件");
                            try {
                                // Deleting this file lets checkAndUploadLog write and upload a new
                                // error log on the next failure, since it only does so when the
                                // file is missing.
                                String logFilePath = com.lorretec.evterel.Constants.ROOTDIR + DeviceManager.getInstance().getDeviceID() + ".txt";
                                File file = new File(logFilePath);
                                file.delete();
                            } catch (Exception e) {
                            }
                            
                            return;
                        }
                    }
                    
                    //如果增量同步，有一个地方出错了，保存回滚版本号到本地，然后全量拷贝需要更新的数据到需要更新的表中
                    if(switchTableFlag){
                        
                        //保存回滚版本号到本地既然需要全量拷贝， 说明回滚版本号就是之前的版本
                        Log.error(TAG, "保存回滚版本号  >> " + currentVersion);
                        // At the start of a chain, or after a failed one, the version read at the
                        // top of this call becomes the rollback version. The update table is
                        // refilled from the active data, and both flags are cleared so that later
                        // recursive calls skip this block and the rollback check.
                        ContactorDeptDAO.saveRollbackVersion(context, currentVersion);
                        
                        //清空待更新表中的数据
                        Log.error(TAG, "增量同步开始了，清空待更新表，全量拷贝数据");
                        ContactorDeptDAO.deleteUpdateTableData();
                        ContactorDeptDAO.copyIndexDataForUpdate();
                        switchTableFlag = false;
                        checkRollbacFlag = false;
                    }
                    
                    // Each version's changes go in one transaction. The first failing item rolls
                    // it back, sets both flags to true and returns without updating the version
                    // and without recursing, so the next call rolls back and prepares the update
                    // table again.
                    for(Object deltaEB : deltaData){
                        
                        long begin = System.currentTimeMillis();
                        
                        @SuppressWarnings("unchecked")
                        HashMap<String,Object> verData = (HashMap<String,Object>)deltaEB;
                        
                        String serverVersion = (String)verData.get("ver");
                        
                        Log.info(TAG, "处理增量数据 版本 : " + serverVersion);
                        
                        // Compared with the version read at the top of this call, not with the
                        // versions applied earlier in this loop.
                        if(currentVersion.equals(serverVersion)){
                            Log.info(TAG, "员工没有变化，无需同步");
                            continue;
                            
                        }else{
                            //增量同步
                            Object[] addData, updateData, deleteData;
                            
                            @SuppressWarnings("unchecked")
                            HashMap<String,Object> orgData = (HashMap<String,Object>)verData.get("org");
                            // A missing "add", "update" or "delete" array gives null. The loop
                            // over it then throws outside the per-item try blocks, and the outer
                            // catch below only logs it.
                            addData = (Object[])orgData.get("add");
                            updateData = (Object[])orgData.get("update");
                            deleteData = (Object[])orgData.get("delete");
                            
                            //依次处理组织的新增、更新、删除，再处理员工的新增、更新、删除
                            //出现异常时事务回滚，不更新版本号
                            
                            @SuppressWarnings("unchecked")
                            HashMap<String, Object> userData = (HashMap<String,Object>)verData.get("user");
                            Object[] addData_user = (Object[])userData.get("add");
                            Object[] updateData_user = (Object[])userData.get("update");
                            Object[] deleteData_user = (Object[])userData.get("delete");
                            
                            //更新组织数据
                            ContactorDeptDAO.startCommonDBTrans();//开启事务
                            // Neither flag is changed anywhere in the shown code, so the call
                            // after the loops always commits; failures leave through the early
                            // returns instead.
                            boolean finish = true , finish_table_add = true   ;
                            
                            HashMap<String,Object> itemMap;
                            //更新org表
                            for(Object obj : addData){
                                
                                DeptInfo deptInfo = null;
                                try {
                                    itemMap = (HashMap<String,Object>)obj;
                                    
                                    // Server items only give the id, parent and name, so these
                                    // nodes have no firstLetter or title.
                                    deptInfo = getDeptInfoFromServerData(itemMap);
                                    
                                    ContactorDeptDAO.insertDeptInfo(deptInfo);
                                    
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    
                                    String errMsg = "新增组织部门操作失败  出错的版本号 :" + serverVersion;
                                    String errMsgAdditon = "";
                                    Log.error(TAG, errMsg);
                                    
                                    if(deptInfo != null){
                                        errMsgAdditon = "出错的数据" + "   id :" + deptInfo.id + " parentId :" + deptInfo.parentId + " name : " + deptInfo.name + " title : " + deptInfo.title + "firstLetter : " + deptInfo.firstLetter;
                                        Log.error(TAG, errMsgAdditon);
                                    }
                                    
                                    // The message is uploaded only when no error log file exists
                                    // yet and the command connection is up.
                                    checkAndUploadLog(errMsg + "\n" + errMsgAdditon);
                                    
                                    //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    // Setting both flags back to true makes the next call restore
                                    // the rollback version saved when this chain began and rebuild
                                    // the update table.
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return;        
                                }
                            }
                            
                            for(Object obj : updateData){
                                
                                DeptInfo deptInfo = null;
                                try {
                                    itemMap = (HashMap<String,Object>)obj;
                                    
                                    deptInfo = getDeptInfoFromServerData(itemMap);
                                    ContactorDeptDAO.updateDeptInfo(deptInfo);
                                    
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    
                                    String errMsg = "更新组织部门操作失败  出错的版本号 :" + serverVersion;
                                    String errMsgAdditon = "";
                                    Log.error(TAG, errMsg);
                                    if(deptInfo != null){
                                        errMsgAdditon = "出错的数据" + "   id :" + deptInfo.id + " parentId :" + deptInfo.parentId + " name : " + deptInfo.name + " title : " + deptInfo.title + "firstLetter : " + deptInfo.firstLetter;
                                        Log.error(TAG, errMsgAdditon);
                                    }
                                    
                                    checkAndUploadLog(errMsg + "\n" + errMsgAdditon);
                                    
                                  //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return;   
                                }
                            }
                            
                            for(Object obj : deleteData){
                                String id = "";
                                try {
                                    // Organisation deletions arrive as plain id strings, not maps;
                                    // an element of any other type fails the cast and rolls back
                                    // the version.
                                    id = (String)obj;
                                    ContactorDeptDAO.deleteDeptInfo(id);
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    
                                    String errMsg = "";
                                    Log.error(TAG, "删除组织部门操作失败  出错的版本号 :" + serverVersion );
                                    if(id != null){//如果id不为null
                                        errMsg = "出错的数据" + "   id :" + id;
                                        Log.error(TAG, errMsg);
                                    }
                                    
                                    checkAndUploadLog(errMsg);
                                  //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return; 
                                }
                            }
                            
                            // Each added contact is written twice, as a contact row and as a tree
                            // node under its org_id. If the node insert fails, the contact insert
                            // is rolled back with the rest of the version.
                            for(Object obj : addData_user){
                                
                                ContactorInfo cInfo = null;
                                DeptInfo deptInfo = null;
                                try {
                                    itemMap = (HashMap<String,Object>)obj;
                                    
                                    cInfo = getContactorInfoFromServerData(itemMap);
                                    
                                    ContactorDeptDAO.insertContactorInfo(cInfo);
                                    //当插入员工信息后，也需要插入dept表中 ， DeptInfo数据需要另外一份，需要再组装
                                    String org_id = (String)itemMap.get("org_id");
                                    
                                    // Each contactor also becomes a CONTACTOR node of the dept
                                    // tree, with the same id, org_id as parent and display_name as
                                    // name. As in the file parse, the node carries the contactor's
                                    // firstLetter and title.
                                    deptInfo = new DeptInfo();
                                    deptInfo.id = (String)itemMap.get("id");
                                    deptInfo.parentId = org_id;
                                    deptInfo.name = (String)itemMap.get("display_name");
                                    deptInfo.type = DeptInfoType.CONTACTOR;
                                    deptInfo.firstLetter = cInfo.firstLetter;
                                    deptInfo.title = cInfo.title;
                                    
                                    ContactorDeptDAO.insertDeptInfo(deptInfo);
                                    
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    
                                    StringBuffer sb = new StringBuffer();
                                    String errMsg = "新增员工操作失败  出错的版本号 :" + serverVersion;
                                    sb.append(errMsg);
                                    Log.error(TAG, errMsg);
                                    if(cInfo != null){//如果联系人不为null
                                        errMsg = "出错的员工数据 : " + cInfo.toString();
                                        sb.append("\n" + errMsg);
                                        Log.error(TAG, errMsg);
                                    }
                                    
                                    if(deptInfo != null){//如果另外组装的deptInfo数据不为null
                                        errMsg = "出错的数据 " + deptInfo.toString();
                                        sb.append("\n" + errMsg);
                                        Log.error(TAG, errMsg);
                                    }
                                    checkAndUploadLog(sb.toString());
                                  //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return; 
                                }
                            }
                            
                            // Updates touch the same two tables; the node keeps the contact id, so
                            // the contact can move to another organisation by a changed org_id.
                            for(Object obj : updateData_user){
                                
                                ContactorInfo cInfo = null;
                                DeptInfo deptInfo = null;
                                try {
                                    itemMap = (HashMap<String,Object>)obj;
                                    
                                    cInfo = getContactorInfoFromServerData(itemMap);
                                    ContactorDeptDAO.updateContactorInfo(cInfo);
                                    
                                    //当插入员工信息后，也需要插入dept表中 ， DeptInfo数据需要另外一份，需要再组装
                                    String org_id = (String)itemMap.get("org_id");
                                    
                                    deptInfo = new DeptInfo();
                                    deptInfo.id = (String)itemMap.get("id");
                                    deptInfo.parentId = org_id;
                                    deptInfo.name = (String)itemMap.get("display_name");
                                    deptInfo.type = DeptInfoType.CONTACTOR;
                                    deptInfo.firstLetter = cInfo.firstLetter;
                                    deptInfo.title = cInfo.title;
                                    
                                    ContactorDeptDAO.updateDeptInfo(deptInfo);
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    
                                    StringBuffer sb = new StringBuffer();
                                    String msg = "更新员工操作失败  出错的版本号 :" + serverVersion;
                                    sb.append(msg);
                                    Log.error(TAG, msg);
                                    if(cInfo != null){//如果联系人不为null
                                        msg = "出错的员工数据 : " + cInfo.toString();
                                        sb.append("\n" + msg);
                                        Log.error(TAG, msg);
                                    }
                                    
                                    if(deptInfo != null){//如果另外组装的deptInfo数据不为null
                                        msg = "出错的数据 " + deptInfo.toString();
                                        sb.append("\n" + msg);
                                        Log.error(TAG, msg);
                                    }
                                    
                                    checkAndUploadLog(sb.toString());
                                  //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return; 
                                }
                            }
                            
                            // The same id is removed from the contact table and the dept tree,
                            // matching how the inserts above wrote it to both.
                            for(Object obj : deleteData_user){
                                
                                String id = "";
                                try {
                                    id = (String)obj;
                                    ContactorDeptDAO.deleteContactorInfo(id);
                                    ContactorDeptDAO.deleteDeptInfo(id);
                                } catch (Exception e) {
                                    Log.error(TAG, "", e);
                                    StringBuffer sb = new StringBuffer();
                                    String msg = "删除员工操作失败  出错的版本号 :" + serverVersion;
                                    sb.append(msg);
                                    Log.error(TAG, msg);
                                    if(id != null){//如果id不为null
                                        msg = "出错的数据" + "   id :" + id;
                                        sb.append("\n" + msg);
                                        Log.error(TAG, msg);
                                    }
                                    checkAndUploadLog(sb.toString());
                                  //出现异常，事务回滚
                                    ContactorDeptDAO.endCommonDBTrans(false);
                                    switchTableFlag = true;
                                    checkRollbacFlag = true;
                                    //out方法不更新版本号，认为此次更新无效
                                    return; 
                                }
                            }
                            
                            //当返回true时提交事务
                            ContactorDeptDAO.endCommonDBTrans(finish && finish_table_add);
                            
                            //更新版本号
                            ContactorDeptDAO.updateDeptInfoVersion(serverVersion);
                            
                            long end = System.currentTimeMillis();
                            Log.error(TAG, "cost time >> " + (end - begin) );
                        }
                        
                    }
                    // The next call sends the version just stored. Example: the local version is
                    // "3" and the server returns versions "4" and "5". Both are applied, "5" is
                    // stored, loopDeep becomes 1 and the recursive call asks from "5". If that
                    // answer is empty, loopDeep is not 0, so the tables are switched. Each further
                    // round adds a stack frame.
                    loopDeep ++ ;
                    syncContactors();
                    
                }catch(Exception e){
                    // Unexpected exceptions are only logged; switchTableFlag, checkRollbacFlag and
                    // loopDeep keep their current values.
                    Log.error(TAG, "增量同步员工信息失败", e);
                }
            }else{
                Log.error(TAG, "非法的同步类型 syncType >> " + syncType);
            }
            
        }else{
            Log.error(TAG, "syncContactors Failed , errorCode >> " + rsp.errorCode);
        }
    }
    
    /**
     * 检查是否有日志文件，如果没有则创建并上传
     */
    private void checkAndUploadLog(String content){
        // The file name is the device id, so each device has one error log locally and one under
        // "/phoneLog/" on the server.
        String logFilePath = com.lorretec.evterel.Constants.ROOTDIR + DeviceManager.getInstance().getDeviceID() + ".txt";
        File file = new File(logFilePath);
        // An existing file blocks further uploads. It is removed when an upload fails or when a
        // delta chain finishes, so each error log file is uploaded at most once while it exists.
        if(!file.exists()){
            //文件不存在
            
            //上传错误日志
            if(CommunicatorManager.getInstance().getCmdConnectState() == CommunicatorManagerInterface.ConnState.CONNECT){
            	Log.info(TAG, "创建错误日志文件...");
                try {
                    // A failed write is ignored, and the upload task is still queued for a file
                    // that may be missing.
                    FileUtil.saveFileContent(logFilePath, content.getBytes("utf-8"));
                } catch (Exception e1) {
                }
                                
                // Queued on the shared UserDataSync queue under the user app id; the third
                // argument is the remote path on the file server.
                UserFileDataSyncTask task = new UserFileDataSyncTask(
                        com.lorretec.eweixin.portal.app.PreDefineApp.getUserJSSEAppID(),
                        logFilePath,
                        "/phoneLog/" + DeviceManager.getInstance().getDeviceID() + ".txt");
                
                task.setTaskType(UserDataSyncTask.TaskType.TaskType_SaveData);
                task.setResultProcessor(new UserDataSyncTask.ResultProcessor() {
                            
                            @Override
                            public void onResult(UserDataSyncTask task, int errorCode, Object result) {
                                // On success the file stays on disk, which keeps later errors from
                                // being uploaded until a completed chain deletes it.
                                Log.error(TAG, "上传联系人同步错误成功" );
                            }
                            
                            @Override
                            public void onFailed(UserDataSyncTask task, int errorCode, String errorMsg) {
                                try {
                                    Log.error(TAG, "上传联系人同步错误日志失败" );
                                    File file = new File(logFilePath);
                                    // Deleting the file on failure lets the next sync error write
                                    // and upload a new log.
                                    file.delete();
                                    
                                } catch (Exception e) {
                                }
                            }
                        });
                UserDataSync.getInstance().addTask(task);
            }
        }
    }
    
    /**
     * 从服务器返回的数据中构造出DeptInfo 的结构
     * @param data
     * @return
     */
    private DeptInfo getDeptInfoFromServerData(HashMap<String,Object> data){
        
        DeptInfo info = null;
        
        // Server organisation items use the keys "id", "parentID" and "orgName"; a missing key
        // gives a null field.
        String id = (String)data.get("id");
        String parentID = (String)data.get("parentID");
        String orgName = (String)data.get("orgName");
        
        info = new DeptInfo();
        info.id = id;
        info.parentId = parentID;
        info.name = orgName;
        info.type = DeptInfoType.DEPT;
        
        return info;
    }
    
    /**
     * Maps one server contact item to ContactorInfo. Only company, department and title are turned
     * from null into empty strings; the phone, email and spelling fields can stay null.
     */
    private ContactorInfo getContactorInfoFromServerData(HashMap<String,Object> data){
        
        ContactorInfo cInfo = new ContactorInfo();
        
        String id = (String)data.get("id");
        String user_name = (String)data.get("user_name");
        String display_name = (String)data.get("display_name");
        String company = (String)data.get("company");
        String department = (String)data.get("department");
        String title = (String)data.get("title");
        String staff_email = (String)data.get("staff_email");
        String staff_phone = (String)data.get("staff_phone");
        String staff_phone2 = (String)data.get("staff_phone2");
        String staff_mobPhone = (String)data.get("staff_mobPhone");
        String staff_mobPhone2 = (String)data.get("staff_mobPhone2");
        String full_spell = (String)data.get("full_spell");
        String short_spell = (String)data.get("short_spell");
        String icon = (String)data.get("icon");
        String login_name = (String)data.get("login_name");
        
        cInfo.cid = id;
        cInfo.name = user_name;
        cInfo.displayName = display_name;
        if(company == null)
            company = "";
        cInfo.company = company;
        if(department == null)
            department = "";
        cInfo.dept = department;
        if(title == null)
            title = "";
        cInfo.title = title;
        cInfo.email = staff_email;
        cInfo.phone1 = staff_phone;
        cInfo.phone2 = staff_phone2;
        cInfo.cellPhone1 = staff_mobPhone;
        cInfo.cellPhone2 = staff_mobPhone2;
        cInfo.fullSpell = full_spell;
        cInfo.shortspell = short_spell;
        cInfo.version = "";
        // The first letter comes from the first character of user_name, not of display_name. A
        // null or empty user_name throws here, and the delta loop treats that as a failed item.
        // Example: a user_name whose first character gives "z" from getFirstLetter is stored as
        // "Z" by the next line.
        cInfo.firstLetter = ChineseUtil.getFirstLetter(cInfo.name.substring(0, 1));
        cInfo.firstLetter = cInfo.firstLetter.toUpperCase(Locale.getDefault());  //需要统一转化为大写
        
        // iconPath is the local file under contactorIcon/ and url is the remote icon.
        // need_update_icon is set even when the icon is null or empty, but downloadContactorIcon
        // also checks the url before it queues anything.
        cInfo.iconPath = getIconPath((String)data.get("id"));
        cInfo.url = icon;
        cInfo.need_update_icon = true;
        cInfo.loginName = login_name;
           
        return cInfo;
    }
    
    /**
     * 解析dept文件并且将解析的结果保存到数据库中 ， 这是一个同步的方法，调用线程会阻塞到解析完毕
     * @param deptFilepath  文件路径
     */
    public void parseDeptFile(String deptFilepath){
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        
        try {
            // A file that cannot be opened throws before any transaction starts; the outer catch
            // prints it and the method returns.
            fis = new FileInputStream(deptFilepath);
            isr = new InputStreamReader(fis, "UTF-8") ;
            br = new BufferedReader(isr);
            
            String line = "" ;
            String[] arrs = null;
            String id,parentID,deptName;
            
            ContactorDeptDAO.startCommonDBTrans();
            
            while((line = br.readLine()) != null){
            	
                try {
                    // Each line is id|parentId|name; the limit of -1 keeps empty trailing fields.
                    // Example: "10|root|Sales" gives a DEPT node "10" under "root" named "Sales",
                    // while "10|root" has only two fields and is logged and skipped.
                    arrs = line.split("\\|" ,  -1);
                    id = arrs[0];
                    parentID = arrs[1];
                    deptName = arrs[2];
                    
                    DeptInfo deptInfo = new DeptInfo();
                    deptInfo.id = id;
                    deptInfo.parentId = parentID;
                    deptInfo.name = deptName;
                    deptInfo.type = DeptInfoType.DEPT;
                    
                    ContactorDeptDAO.insertDeptInfo(deptInfo);
                } catch (Exception e) {
                    Log.error(TAG, "解析数据的时候发生了异常 line : " + line ,  e);
                }
                
            }
            
            // The whole file is committed as one transaction; lines skipped above do not stop the
            // commit.
            ContactorDeptDAO.endCommonDBTrans(true);
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	try {
                // Every stream that was opened is closed, and errors while closing are ignored.
                if(br != null)
                    br.close();
                if(isr != null)
                    isr.close();
                if(fis != null)
                    fis.close();
            } catch (IOException e) {
            }
        }
    }
    
    
    /**
     * 解析联系人文件文件并且将解析的结果保存到数据库中 ， 这是一个同步的方法，调用线程会阻塞到解析完毕
     * @param contactorFilepath  文件路径
     */
    public void parseContactorFile(String contactorFilepath){
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(contactorFilepath);
            isr = new InputStreamReader(fis, "UTF-8") ;
            br = new BufferedReader(isr);
            
            String line = "" ;
            String[] arrs = null;
            
            ContactorDeptDAO.startCommonDBTrans();
            
            
            while((line = br.readLine()) != null){
                try {
                    // Contact lines have 16 fields: id, name, display name, company, department,
                    // title, email, two phones, two mobiles, full and short spelling, org id, icon
                    // url and login name. Because fields 14 and 15 are read before any insert, a
                    // line with fewer fields throws first and inserts nothing.
                    arrs = line.split("\\|" ,  -1);
                    String version = "";
                    ContactorInfo cInfo = new ContactorInfo();
                    cInfo.cid = arrs[0];
                    cInfo.name = arrs[1];
                    cInfo.displayName = arrs[2];
                    cInfo.company = arrs[3];
                    cInfo.dept = arrs[4];
                    cInfo.title = arrs[5];
                    cInfo.email = arrs[6];
                    cInfo.phone1 = arrs[7];
                    cInfo.phone2 = arrs[8];
                    cInfo.cellPhone1 = arrs[9];
                    cInfo.cellPhone2 = arrs[10];
                    cInfo.fullSpell = arrs[11];
                    cInfo.shortspell = arrs[12];
                    cInfo.version = version;
                    // An empty name field throws here, so that line is logged and skipped.
                    cInfo.firstLetter = ChineseUtil.getFirstLetter(cInfo.name.substring(0, 1));
                    cInfo.firstLetter = cInfo.firstLetter.toUpperCase(Locale.getDefault());  //需要统一转化为大写
                    
                    cInfo.iconPath = getIconPath(cInfo.cid);
                    // need_update_icon is set only for a non-blank url, so contacts without an
                    // icon are never queued by downloadContactorIcon.
                    cInfo.url = arrs[14].trim(); //去掉图片路径首尾的空格
                    if(!cInfo.url.equals(""))
                        cInfo.need_update_icon = true;
                    cInfo.loginName = arrs[15];
                    
                    ContactorDeptDAO.insertContactorInfo(cInfo);
                    
                    //当插入员工信息后，也需要插入dept表中 ， DeptInfo数据需要另外一份，需要再组装
                    String org_id = arrs[13];
                    
                    DeptInfo deptInfo = new DeptInfo();
                    deptInfo.id = arrs[0];
                    deptInfo.parentId = org_id;
                    deptInfo.name = arrs[2];
                    deptInfo.type = DeptInfoType.CONTACTOR;
                    deptInfo.firstLetter = cInfo.firstLetter;
                    deptInfo.title = cInfo.title;
                    
                    
                    ContactorDeptDAO.insertDeptInfo(deptInfo);
                } catch (Exception e) {
                    Log.error(TAG, "解析数据的时候发生了异常 line : " + line ,  e);
                }
            }
            // One transaction covers the whole contact file, with the same per-line skipping as
            // parseDeptFile.
            ContactorDeptDAO.endCommonDBTrans(true);
            
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	try {
        	    if(br != null)
        	        br.close();
        	    if(isr != null)
        	        isr.close();
        	    if(fis != null)
        	        fis.close();
        	} catch (IOException e) {
        	}
        }
    }
    
    /**
     * 获取联系人所属组织树结构，返回从根到直接父节点的ID数组
     * @param cid
     * @return
     */
    public String[] getContactorOrgTree(String cid){
        Log.info(TAG, "getContactorOrgTree");
        ArrayList<String> list = new ArrayList<String>();
        
        // getNodeParent fills the list from the nearest parent up to the root, and the loop below
        // reverses it. Example: contact c1 sits under d2, d2 under d1 and d1 under "root". The
        // list is [d2, d1, root] and the result is [root, d1, d2]. An unknown cid leaves the list
        // empty and gives an empty array.
        getNodeParent(cid, list);
        
        String[] result = null;
        
        if(list.size() == 0){
            Log.error(TAG, "");
            result = new String[0];
            
        }else{
            result = new String[list.size()];
            
            int index = 0;
            for(int i = list.size() - 1 ; i >= 0 ; i--){
                result[index] = list.get(i);
                index ++ ;
            }
        }
        
        return result;
    }
    
    /**
     * 获取nodeId的所有父节点
     * @param nodeId
     * @param list
     */
    private void getNodeParent(String nodeId , ArrayList<String> list){
        
        // The recursion ends when a parent is "root", which is still added to the list, or when a
        // node has no parent row.
        String parentId = ContactorDeptDAO.getParentId(nodeId);
        if(parentId == null){
            Log.error(TAG, "节点 nodeID >> " + nodeId + " 不存在");
            return;
        }
        
        list.add(parentId);
        
        if(!parentId.equals("root"))
            getNodeParent(parentId , list);
    }
    
    /**
     * 获取组织结构数据的根节点
     * @return 
     */
    public String getRootId(){
        // Reads the root id through the DAO.
        return ContactorDeptDAO.getRootID();
    }
    
    /**
     * 获取指定parentId子节点的内容
     * @param parentId 父节点id
     * @return DeptInfo的集合
     */
    public List<DeptInfo> getNodeContent(String parentId){
        Log.info(TAG, "getNodeContent parentId >> " + parentId );
        // The children include both DEPT nodes and the CONTACTOR nodes that both sync paths insert
        // with the organisation as parent.
        return ContactorDeptDAO.getDeptInfoFromParentId(parentId);
    }
    
    /**
     * 获取联系人的数据
     * @param cid : 联系人cid
     * @return
     */
    public ContactorInfo getContactorDetail(String cid){
        // The result can be null for an unknown cid; downloadContactorIcon checks for that.
        return ContactorDeptDAO.getContactorInfo(cid);
    }
    
    public ContactorInfo getContactorByEmail(String email){
        return ContactorDeptDAO.getContactorByEmail(email);
    }
    
    public ContactorInfo getContactorByLoginName(String loginName){
        return ContactorDeptDAO.getContactorByLoginName(loginName);
    }
    
    
    /**
     * 获取所有的常用联系人
     * @return
     */
    public List<ContactorInfo> getFequentContactors(){
        Log.info(TAG, "getFequentContactors");
        return ContactorDeptDAO.getFequentContactors();
    }
    
    /**
     * 判断是不是常用联系人
     * @return
     */
    public boolean isFequentContactor(String cid){
        return ContactorDeptDAO.isFequentContactor(cid);
    }
    
    /**
     * 同步所有的常用联系人
     */
    public void syncFequentContactor(){
        Log.info(TAG, "syncFequentContactor");
        
        SyncFequentContactorReq req = new SyncFequentContactorReq();
        // Blocking request; the local list changes only when errorCode is 0.
        SyncFequentContactorRsp rsp = (SyncFequentContactorRsp)MessageStack.getInstance().send(req);
        
        if(rsp.errorCode == 0){
            //同步成功
            Object[] data = rsp.data;
            
            HashMap<String,Object> tempMap;
            
            //1、同步之前保存一份localData
            List<ContactorInfo> localData = getFequentContactors();
            String contactorId;
            
            //2、遍历localData 建立一份hash表
            HashMap<String, ContactorInfo> tempLocalMap = new HashMap<String,ContactorInfo>();
            Iterator<ContactorInfo> localIteraotr = localData.iterator();
            ContactorInfo tempCInfo;
            
            while(localIteraotr.hasNext()){
                tempCInfo = localIteraotr.next();
                tempLocalMap.put(tempCInfo.cid, tempCInfo);
            }
            
            //3、开始遍历同步数据，如果hash表中没有（同步比本地数据多的情况），增加到本地，如果有把这条数据从hash表中Pop出去
            for(Object obj : data){
                tempMap = (HashMap<String,Object>)obj;
                contactorId = (String)tempMap.get("contactID");
                
                //如果hash表中不存在这个联系人，插入到数据库中，如果存在，把这条数据从localMap中删除
                if(!tempLocalMap.containsKey(contactorId)){
                    ContactorDeptDAO.insertFequentContactor(contactorId);
                }else{
                    tempLocalMap.remove(contactorId);
                }
            }
            
            //4、遍历tempLocalMap中的所有数据，表明这些数据服务器已经没有 ，可能是其他地方已经删除了，把他也从本地删除
            Set<String> keySet = tempLocalMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            
            String tempCid;
            while(iterator.hasNext()){
                tempCid = iterator.next();
                ContactorDeptDAO.deleteFequentContactor(tempCid);
            }
            
            //广播通知
            BroadcastSender.getInstance().sendFequentContactorSyncFinishBC();
            
        }else{
            //同步失败
            Log.error(TAG, "同步 常用联系人失败 errorCode >> " + rsp.errorCode);
        }
    }
    
    /**
     * 添加常用联系人
     * @param cid
     */
    public int addFequentContactor(String cid){
        Log.info(TAG, "addFequentContactor");
        AddFequentContactorReq req = new AddFequentContactorReq();
        // The server is asked first. The local row and the change broadcast follow only when
        // errorCode is 0, and the caller gets the server's code either way.
        req.setParam("contactID", cid);
        
        AddFequentContactorRsp rsp = (AddFequentContactorRsp)MessageStack.getInstance().send(req);
        if(rsp.errorCode == 0){
            ContactorDeptDAO.insertFequentContactor(cid);
            //广播
            BroadcastSender.getInstance().sendFequentContactorChangeBC(cid, true);
        }
        return rsp.errorCode;
    }
    
    /**
     * 删除常用联系人
     * @param cid
     * @return
     */
    public int removeFequentContactor(String cid){
        Log.info(TAG, "removeFequentContactor");
        DeleteFequentContactorReq req = new DeleteFequentContactorReq();
        // Mirrors addFequentContactor: the local row is deleted and the broadcast sent only after
        // the server accepts the removal.
        req.setParam("contactID", cid);
        
        DeleteFequentContactorRsp rsp = (DeleteFequentContactorRsp)MessageStack.getInstance().send(req);
        
        if(rsp.errorCode == 0){
            ContactorDeptDAO.deleteFequentContactor(cid);
            //广播
            BroadcastSender.getInstance().sendFequentContactorChangeBC(cid, false);
        }
        
        return rsp.errorCode;
    }
    
    /**
     * 搜索联系人
     * @param keyword
     * @return
     */
    public List<ContactorInfo> searchContactor(String keyword){
        Log.info(TAG, "searchContactor");
        // Delegates to the DAO search with the keyword unchanged.
        return ContactorDeptDAO.nativeSearchContactors(keyword);
    }
    
    /**
     * 下载联系人头像
     * @param cid
     */
    public void downloadContactorIcon(String cid){
        ContactorInfo info = ContactorDeptDAO.getContactorInfo(cid);
        // Queues only for a stored contact that is flagged for an icon and has a non-empty url. An
        // unknown cid returns null here and nothing happens.
        if(info != null && info.need_update_icon && info.url != null && !info.url.equals("")){
            
            // The pending-download check on cid and url keeps repeated getContactorIcon calls from
            // queueing the same icon again. The record holds the local save path and the url, and
            // addTask hands the work to the thread started in init.
            if(!MyContactorDAO.isPreDownloadIconExist(info.cid, info.url)){
                PreDownloadIcon icon = new PreDownloadIcon();
                icon.lastVersion = "";
                icon.savePath = info.iconPath;
                icon.url = info.url;
                icon.userID = info.cid;
                MyContactorDAO.insertPreDownloadIcon(icon);
                downloadUserIconThread.addTask();
            }
        }
    }
    
    /**
     * 上传用户的头像
     * @param srcPath 需要上传的图片路径
     * @return 0 ： 成功    其他 ： 失败
     */
    public int uploadUserIcon(String srcPath){
        
        // The remote name is always "/photo/<current user id>.png", whatever the format of the
        // source file.
        String url = "/photo/" + UserManager.getInstance().getCurrUserID() + ".png";
        
        //首先需要上传文件到文件服务器
        FileTaskInfo info = new FileTaskInfo();
        
        info.setTaskId(PreDefineApp.getUserJSSEAppID() + "_" + url);
        info.setAppId(PreDefineApp.getUserJSSEAppID());
        info.setUrl(url);
        info.setSave_path(srcPath);
        // Task type 1 marks an upload here, against 0 for the downloads in syncContactors. The
        // size is the file length cast to int, and a missing file gives 0.
        info.setTaskType(1);
        info.setResourceId("");
        info.setSize((int)new File(srcPath).length());
        info.setFinish_part(0);
        info.setAdd_time(System.currentTimeMillis());
        info.setServer_endflag(0);
        
        UserIconTask task = new UserIconTask(info);
        // The profile update is sent only after the upload succeeds. The method returns 0 only
        // when both steps succeed; otherwise it returns the upload code or the server's errorCode.
        int retCode = task.doTask();
        if(retCode == 0){
            //文件上传成功 更新数据库
            UpdateUserIconReq req = new UpdateUserIconReq();
            req.setPicUrl(url);
            UpdateUserIconRsp rsp = (UpdateUserIconRsp)MessageStack.getInstance().send(req);
            if(rsp.errorCode == 0){
                Log.info(TAG, "修改头像成功");
            }else{
                retCode = rsp.errorCode;
                Log.error(TAG, "修改头像失败 errorCode >> " + retCode );
            }
        }else{
            Log.error(TAG, "修改头像失败 errorCode >> " + retCode );
        }
        
        return retCode;
    }
    
    /**
     * 根据组织ID获取组织名称
     * @return
     */
    public String getDeptNameFromId(String deptId){
        // Delegates the lookup to the DAO.
        return ContactorDeptDAO.getDeptNameFromId(deptId);
    }
    
    /**
     * 获取公共服务号的图标Bitmap , 这个从缓存中获取
     * @param suserId
     * @return
     */
    public Bitmap getPublicIconCache(String suserId){
        Bitmap result;
        Bitmap defaultBitmap = this.defaultBitmap;
        // The cache key is the file path, so this entry and the one the receiver writes for
        // publicSrvIconChange are the same.
        String tempPath = getPublicSrvIconPath(suserId);
        
        synchronized (userIconCacheMap) {
            result = userIconCacheMap.get(tempPath);
            // On a miss the file is decoded. If that fails, the default bitmap is cached under
            // this path, so an icon file that appears later is not shown until a
            // publicSrvIconChange broadcast replaces the entry.
            if(result == null){
                result = BitmapFactory.decodeFile(tempPath);
                //如果找不到就用默认的
                if(result == null){
                    result = userIconCacheMap.get("default");
                }
                
                //存入缓存
                userIconCacheMap.put(tempPath, result);
            }
        }
        
        return result;
    }
    
    /**
     * 获取联系人的图标Bitmap , 这个从缓存中获取
     * @param cid
     * @return
     */
    public Bitmap getContactorIcon(String cid){
        Bitmap result;
        
        // A null cid gets the default straight away, and no download is queued.
        if(cid == null){
            result = userIconCacheMap.get("default");
            
        }else{
            
            Bitmap defaultBitmap = this.defaultBitmap;
            String tempPath = getIconPath(cid);
            
            // Same miss handling as getPublicIconCache, but done without locking the map.
            result = userIconCacheMap.get(tempPath);
            if(result == null){
                result = BitmapFactory.decodeFile(tempPath);
                //如果找不到就用默认的
                if(result == null){
                    result = userIconCacheMap.get("default");
                }
                
                //存入缓存
                userIconCacheMap.put(tempPath, result);
            }
            
            // Runs on every call with a non-null cid; the pending-download check in
            // downloadContactorIcon is what stops it from queueing duplicates.
            downloadContactorIcon(cid);
        }
        
        return result;
    }
    
    /**
     * Set in init from the bundled resource and also stored in the cache under "default".
     */
    Bitmap defaultBitmap;
    
    /**
     * 获取联系人的图标路径
     * @param cid
     * @return
     */
    private String getIconPath(String cid){
        // Creates the directory on every call. The same path is the cache key, the download target
        // and the path the receiver decodes, which is how a refreshed file reaches the cache.
        String parentPath =  Constants.APPDATADIR + "contactorIcon/";
        FileUtil.checkAndCreateDirs(parentPath);
        return parentPath + cid + ".png";
    }
    
    /**
     * 获取公共服务号的图片路径
     * @param sid
     * @return
     */
    private String getPublicSrvIconPath(String sid){
        // Same layout as getIconPath, in a separate publicSrvIcon/ directory keyed by service id.
        String parentPath =  Constants.APPDATADIR + "publicSrvIcon/";
        FileUtil.checkAndCreateDirs(parentPath);
        return parentPath + sid + ".png";
    }
    
    /**
     * 内部广播接收器
     *
     */
    InnerReceiver receiver;
    /**
     * Registered in init for the two icon-change actions. It decodes the file again and replaces
     * the cache entry under the same path key.
     */
    class InnerReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("eweixin.contactorIconChange")){
                
                String cid = intent.getStringExtra("eweixin.contactorIconChange.contactorID");
                //重新获取图片数据
                synchronized (userIconCacheMap) {
                    // If decoding fails, null is stored. The next getter call then sees a miss,
                    // tries the file again and falls back to the default bitmap.
                    Bitmap bmp = BitmapFactory.decodeFile(getIconPath(cid));
                    userIconCacheMap.put(getIconPath(cid), bmp);
                }
                
            }else if(intent.getAction().equals("eweixin.publicSrvIconChange")){
            	// Handled the same way as contact icons, using the public-service path for the id
            	// from the extra.
            	String sid = intent.getStringExtra("eweixin.publicSrvIconChange.sid");
            	//重新获取图片数据
            	 synchronized (userIconCacheMap) {
            	 	Bitmap bmp = BitmapFactory.decodeFile(getPublicSrvIconPath(sid));
            	 	userIconCacheMap.put(getPublicSrvIconPath(sid), bmp);
            	}
            }
        }
    }
    
        /**
         * Both flags start true, so the first delta run prepares the update table and honours any
         * saved rollback version. They are cleared while a chain is in progress and set back to
         * true on failure or when the chain completes.
         */
        boolean switchTableFlag = true , checkRollbacFlag = true;
        /**
         * loopDeep counts the delta rounds finished in the current chain and goes back to 0 only
         * when a chain ends with an empty delta.
         */
        int loopDeep = 0 , i = 0;
}
