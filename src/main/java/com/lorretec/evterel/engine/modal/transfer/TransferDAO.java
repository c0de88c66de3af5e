/*
 * Stores and reads three kinds of transfer task rows: file tasks and package tasks in the
 * "portaluser" database, and client package tasks in the "portalcommon" database. Callers go
 * through one shared instance from getInstance. Each method fetches the database from DBHelper on
 * every call and matches rows by task_id, and on the normal path it closes any cursor it opened
 * before returning. The insert methods first look for the task_id, then either update the other
 * columns or insert a full row. Enum fields are stored as ordinals and rebuilt by indexing
 * values(), so stored integers and enum declaration order must stay in step.
 */
package com.lorretec.evterel.engine.modal.transfer;

import LordaVik.PortalType;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.TransferManagerInterface.NetType;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.ClientPkgTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo.ExecuteTaskType;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo.TaskExecResult;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo.TranferUserAction;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.PackageTaskInfo;

import java.util.ArrayList;

/**
 * 传输过程表结果中的AppID_URL作为传输过程Key，即同一个APP下同一个URL的任务是唯一的
 */
public class TransferDAO {
  /**
   * The single shared instance is created on the first getInstance call; the class keeps no other
   * state, so every method works straight against the database.
   */
  private static TransferDAO instance;

  /**
   * Private so that getInstance is the only way to obtain an instance.
   */
  private TransferDAO() {
  }

  /**
   * Returns the shared instance, creating it while the field is still null; later calls return the
   * same object.
   */
  public static TransferDAO getInstance() {
    if (instance == null) {
      instance = new TransferDAO();
    }
    return instance;
  }

  /**
   * 获取文件任务的完成值
   * 
   * @return [0] 完成百分比（无记录时为-1），[1] 任务结果
   */
  public int[] getFileTaskFinishPart(String appID, String url) {
    // Index 0 starts at -1 so a caller can tell "no row" apart from a row at 0 percent; index 1
    // starts at 0 and stays 0 when no row is found.
    int per[] = { -1, 0 };
    // The lookup only finds rows whose task_id was stored in this same form, for example app "A1"
    // and URL "u" give "A1_u".
    String taskID = appID + "_" + url;
    // File tasks are read from the "portaluser" database; client package tasks further down use
    // "portalcommon".
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    Cursor cursor = db.query("file_task", null, "task_id=?", new String[] { taskID },
        null, null, null);
    if (cursor.moveToNext()) {
      int finish_part = cursor.getInt(cursor.getColumnIndex("finish_part"));
      int size = cursor.getInt(cursor.getColumnIndex("size"));
      
      // Raw ordinal of the stored task result, returned as an int without mapping it to
      // TaskExecResult.
      per[1] = cursor.getInt(cursor.getColumnIndex("task_result"));
      
      // A zero size would make the long division below throw ArithmeticException, so a zero size,
      // like zero progress, gives 0 percent.
      if(finish_part==0||size==0){
        per[0] = 0;
      }else{
        // The multiply uses a long (100L), so a large finish_part does not overflow int. The
        // divide is integer division done before the float conversion, so the result is truncated:
        // 1023 of 2048 gives 102300 / 2048 = 49, not 49.95.
        float temp=finish_part*100L/size;
        per[0] =(int) temp;
      }
    }
    // The cursor is closed on both the found and the not-found path before returning.
    cursor.close();
    return per;
  }

  /**
   * 查询所有打包任务
   */
  public ArrayList<PackageTaskInfo> queryPkgTask() {
    ArrayList<PackageTaskInfo> taskList = new ArrayList<PackageTaskInfo>();
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Rows come back newest first because of the add_time desc ordering.
    Cursor cursor = db.query("package_task", null, null, null, null, null, "add_time desc");
    while (cursor.moveToNext()) {
      PackageTaskInfo info = new PackageTaskInfo();
      info.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
      info.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
      info.setVersion(cursor.getString(cursor.getColumnIndex("version")));
      // net_type holds an ordinal. Indexing values() throws ArrayIndexOutOfBoundsException if it
      // is outside the enum's range, and reordering the NetType constants would change what
      // existing rows mean.
      info.setNetType(NetType.values()[cursor
          .getInt(cursor.getColumnIndex("net_type"))]);
      info.setSize(cursor.getInt(cursor.getColumnIndex("size")));
      info.setFinish_part(cursor.getInt(cursor.getColumnIndex("finish_part")));
      info.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
      info.setTaskType(cursor.getInt(cursor.getColumnIndex("task_type")));
      // user_action is rebuilt the same way, so it must be an ordinal written by insertPkgTask or
      // updatePkgTaskUserAction.
      info.setUser_action(TranferUserAction.values()[cursor.getInt(cursor
          .getColumnIndex("user_action"))]);
      taskList.add(info);
    }
    cursor.close();
    return taskList;
  }

  /**
   * 插入打包任务
   */
  public void insertPkgTask(PackageTaskInfo taskInfo) {
    Log.debug("TEST", "taskInfo.getTaskId:" + taskInfo.getTaskId());
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Only existence matters here, so the query selects a constant instead of columns.
    Cursor cursor = db.rawQuery("select 1 from package_task where task_id=?",
        new String[] { taskInfo.getTaskId() });
    // moveToNext is true only when a row matched, so this is the existence test; the cursor is
    // closed at once because only the flag is needed.
    boolean existFlag = cursor.moveToNext();
    cursor.close();

    // For an existing row, every column except task_id is overwritten from taskInfo, so progress
    // stored since by updatePkgTaskFinishPart or updatePkgTaskSize is replaced by whatever the
    // object holds.
    if (existFlag) {
      ContentValues cv = new ContentValues();
      cv.put("app_id", taskInfo.getAppId());
      cv.put("version", taskInfo.getVersion());
      cv.put("net_type", taskInfo.getNetType().ordinal());
      System.out.println("update >>taskInfo.getNetType().ordinal()>"
          + taskInfo.getNetType().ordinal());
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      cv.put("task_type", taskInfo.getTaskType());

      db.update("package_task", cv, "task_id=?",
          new String[] { taskInfo.getTaskId() });
    } else {
      // For a new row, task_id is written as well, since it is the key every later method matches
      // on.
      ContentValues cv = new ContentValues();
      cv.put("task_id", taskInfo.getTaskId());
      cv.put("app_id", taskInfo.getAppId());
      cv.put("version", taskInfo.getVersion());
      cv.put("net_type", taskInfo.getNetType().ordinal());
      System.out.println("insert taskInfo.getNetType().ordinal()>"
          + taskInfo.getNetType().ordinal());
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      cv.put("task_type", taskInfo.getTaskType());

      db.insert("package_task", null, cv);
    }
  }

  /**
   * Changes only net_type; a task_id with no row leaves the table unchanged.
   */
  public void updatePkgDLFlag(String taskId, NetType netType) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("net_type", netType.ordinal());
    db.update("package_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 删除打包任务
   */
  public void deletePkgTask(String taskId) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Removes only the package_task row; file_task rows are not touched.
    db.delete("package_task", "task_id=?", new String[] { taskId });
  }

  /**
   * 更新打包任务完成值
   */
  public void updatePkgTaskFinishPart(String taskId, int finish_part) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("finish_part", finish_part);
    // Overwrites finish_part alone, with no check against the stored size.
    db.update("package_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 更新打包任务资源size
   */
  public void updatePkgTaskSize(String taskId, int size) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("size", size);
    // Only size changes and finish_part is kept, so a size smaller than the stored progress is
    // accepted as it is.
    db.update("package_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 获取文件任务列表
   */
  public ArrayList<FileTaskInfo> queryFileTask() {
	  Log.error("CCC", "queryFileTask");
    ArrayList<FileTaskInfo> taskList = new ArrayList<FileTaskInfo>();
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Same newest-first ordering as queryPkgTask.
    Cursor cursor = db.query("file_task", null, null, null, null, null, "add_time desc");
    while (cursor.moveToNext()) {
      FileTaskInfo info = new FileTaskInfo();
      info.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
      info.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
      info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
      info.setSave_path(cursor.getString(cursor.getColumnIndex("save_path")));
      info.setTaskType(cursor.getInt(cursor.getColumnIndex("task_type")));
      // task_type2 holds an ExecuteTaskType ordinal and task_result a TaskExecResult ordinal; a
      // value out of range throws here and ends the whole listing.
      info.setFileTaskType(ExecuteTaskType.values()[cursor.getInt(cursor
          .getColumnIndex("task_type2"))]);
      info.setTaskResult(TaskExecResult.values()[cursor.getInt(cursor
          .getColumnIndex("task_result"))]);
      info.setResourceId(cursor.getString(cursor
          .getColumnIndex("resource_id")));
      info.setSize(cursor.getInt(cursor.getColumnIndex("size")));
      info.setFinish_part(cursor.getInt(cursor.getColumnIndex("finish_part")));
      info.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
      info.setUser_action(TranferUserAction.values()[cursor.getInt(cursor
          .getColumnIndex("user_action"))]);
      taskList.add(info);
    }
    cursor.close();
    Log.error("CCC", "taskList.size():" + taskList.size());
    return taskList;
  }

  /**
   * 插入文件任务
   */
  public void insertFileTask(FileTaskInfo taskInfo) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Looks for the task_id to decide between update and insert.
    Cursor cursor = db.query("file_task", null, "task_id=?", new String[] { taskInfo.getTaskId() },
        null, null, null);
    boolean existFlag = cursor.moveToNext();
    cursor.close();

    // The update path copies task_result from taskInfo and keeps task_id as the match key.
    if (existFlag) {
      ContentValues cv = new ContentValues();
      cv.put("app_id", taskInfo.getAppId());
      cv.put("url", taskInfo.getUrl());
      cv.put("save_path", taskInfo.getSave_path());
      cv.put("resource_id", taskInfo.getResourceId());
      cv.put("task_type", taskInfo.getTaskType());
      cv.put("task_type2", taskInfo.getFileTaskType().ordinal());
      cv.put("task_result", taskInfo.getTaskResult().ordinal());
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      cv.put("server_endflag", taskInfo.getServer_endflag());

      db.update("file_task", cv, "task_id=?", new String[] { taskInfo.getTaskId() });
    } else {
      ContentValues cv = new ContentValues();
      cv.put("task_id", taskInfo.getTaskId());
      cv.put("app_id", taskInfo.getAppId());
      cv.put("url", taskInfo.getUrl());
      cv.put("save_path", taskInfo.getSave_path());
      cv.put("resource_id", taskInfo.getResourceId());
      cv.put("task_type", taskInfo.getTaskType());
      cv.put("task_type2", taskInfo.getFileTaskType().ordinal());
      // A new file task always starts with task_result 0, whatever result the passed object
      // carries; server_endflag, by contrast, comes from taskInfo on both paths.
      cv.put("task_result", 0);
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      cv.put("server_endflag", taskInfo.getServer_endflag());

      db.insert("file_task", null, cv);
    }
  }

  /**
   * 更新文件任务结果
   */
  public void updateTaskResult(String taskID, int value) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("task_result", value);
    // Stores the raw int; queryFileTask later rebuilds it with TaskExecResult.values(), so the
    // value must be a valid ordinal.
    db.update("file_task", cv, "task_id=?", new String[] { taskID });
  }

  /**
   * 获取文件任务结果
   */
  public int quaryTaskResult(String taskID) {
    // 0 is returned when no row matches, which is also the value insertFileTask gives a new row,
    // so this result alone cannot tell a missing task from a fresh one.
    int task_result = 0;
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    Cursor cursor = db.query("file_task", null, "task_id=?", new String[] { taskID }, null,
        null, null);
    if (cursor.moveToNext()) {
      task_result = cursor.getInt(cursor.getColumnIndex("task_result"));
    }
    cursor.close();
    return task_result;
  }

  /**
   * 获取文件任务服务器结束标识
   */
  public int getFileTaskServerEndflag(String taskID) {
    // Defaults to 0 when no row matches.
    int server_endflag = 0;
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    Cursor cursor = db.query("file_task", null, "task_id=?", new String[] { taskID }, null,
        null, null);
    if (cursor.moveToNext()) {
      server_endflag = cursor.getInt(cursor.getColumnIndex("server_endflag"));
    }
    cursor.close();
    return server_endflag;
  }

  /**
   * 更新文件任务的服务器结束标识
   */
  public void changeFileTaskServerEndFlag(String taskId, int flag) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    // getAllServerEndflagTask collects only rows whose flag is exactly 1, so any other value
    // written here is not reported as ended.
    cv.put("server_endflag", flag);
    db.update("file_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 获取所有服务器下载资源结束的任务id
   */
  public ArrayList<String> getAllServerEndflagTask() {
    ArrayList<String> taskList = new ArrayList<String>();
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Every file task row is read and filtered in Java instead of in the where clause; the ids
    // come back newest first.
    Cursor cursor = db.query("file_task", null, null, null, null, null, "add_time desc");
    while (cursor.moveToNext()) {
      if (cursor.getInt(cursor.getColumnIndex("server_endflag")) == 1) {
        String taskID = cursor.getString(cursor.getColumnIndex("task_id"));
        taskList.add(taskID);
      }
    }
    cursor.close();
    return taskList;
  }

  /**
   * 删除文件任务
   */
  public void deleteFileTask(String taskId) {
	Log.error("CCC", "deleteFileTaska");
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    db.delete("file_task", "task_id=?", new String[] { taskId });
  }

  /**
   * 更新文件任务完成大小
   */
  public void updateFileTaskFinishPart(String taskId, int finish_part) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("finish_part", finish_part);
    // Writes finish_part alone; getFileTaskFinishPart turns it into a percent using the size
    // stored by insertFileTask or updateFileTaskSizeAndResourceId.
    db.update("file_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 更新文件任务用户行为
   */
  public void updateFileTaskUserAction(String taskId, TranferUserAction action) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // The select only decides whether to update; none of the row's columns are read.
    String sql="select * from file_task where task_id=?";
    String[] args={taskId};
    Cursor cursor = db.rawQuery(sql, args);
    // The update runs only when a row exists for the id.
    if (cursor.moveToNext()) {
        ContentValues cv = new ContentValues();
        cv.put("user_action", action.ordinal());
        db.update("file_task", cv, "task_id=?", new String[] { taskId });
    }
    cursor.close();
    
  }

  /**
   * 更新打包任务用户行为
   */
  public void updatePkgTaskUserAction(String taskId, TranferUserAction action) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    String sql="select * from package_task where task_id=?";
    String[] args={taskId};
    Cursor cursor = db.rawQuery(sql, args);
    // Same pattern as updateFileTaskUserAction, against package_task.
    if (cursor.moveToNext()) {
        ContentValues cv = new ContentValues();
        cv.put("user_action", action.ordinal());
        db.update("package_task", cv, "task_id=?", new String[] { taskId });
    }
    cursor.close();
  }

  /**
   * 更新文件任务size和资源信息
   */
  public void updateFileTaskSizeAndResourceId(String taskId, int size, String resourceId) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    ContentValues cv = new ContentValues();
    cv.put("size", size);
    cv.put("resource_id", resourceId);
    // Both columns change in one update statement; finish_part is left as stored.
    db.update("file_task", cv, "task_id=?", new String[] { taskId });
  }

  /***************************** #开始 客户端版本 ******************************/
  /**
   * 插入客户端更新任务
   */
  public void insertClientPkgTask(ClientPkgTaskInfo taskInfo) {
    // Client package tasks live in the "portalcommon" database, not "portaluser", so their ids are
    // looked up in a separate database and table.
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    Cursor cursor = db.query("clientpkg_task", null, "task_id=?",
        new String[] { taskInfo.getTaskId() }, null, null, null);
    boolean existFlag = cursor.moveToNext();
    cursor.close();

    // Same pattern as insertPkgTask: an existing row keeps its task_id and has every other column
    // replaced.
    if (existFlag) {
      ContentValues cv = new ContentValues();
      cv.put("version", taskInfo.getVersion());
      cv.put("portal_type", taskInfo.getType().ordinal());
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      db.update("clientpkg_task", cv, "task_id=?", new String[] { taskInfo.getTaskId() });
    } else {
      ContentValues cv = new ContentValues();
      cv.put("task_id", taskInfo.getTaskId());
      cv.put("version", taskInfo.getVersion());
      cv.put("portal_type", taskInfo.getType().ordinal());
      cv.put("size", taskInfo.getSize());
      cv.put("finish_part", taskInfo.getFinish_part());
      cv.put("add_time", taskInfo.getAdd_time());
      cv.put("user_action", taskInfo.getUser_action().ordinal());
      db.insert("clientpkg_task", null, cv);
    }
  }

  /**
   * 删除客户端更新任务
   */
  public void deleteClientPkgTask(String taskId) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    // Deletes from clientpkg_task in portalcommon; the portaluser tables are not touched.
    db.delete("clientpkg_task", "task_id=?", new String[] { taskId });
  }

  /**
   * 更新客户端任务大小
   */
  public void updateClientPkgTaskSize(String taskId, int size) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    ContentValues cv = new ContentValues();
    cv.put("size", size);
    // Changes size alone; getClientPkgProgress divides finish_part by this value.
    db.update("clientpkg_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 更新客户端任务完成值
   */
  public void updateClientPkgTaskFinishPart(String taskId, int finish_part) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    ContentValues cv = new ContentValues();
    cv.put("finish_part", finish_part);
    // Storing -2 here hides the task from queryClientPkgTask, and getTaskState then reports it as
    // 0, since -2 is negative.
    db.update("clientpkg_task", cv, "task_id=?", new String[] { taskId });
  }

  /**
   * 查询客户端任务（跳过完成值为-2的任务）
   */
  public ArrayList<ClientPkgTaskInfo> queryClientPkgTask() {
    ArrayList<ClientPkgTaskInfo> taskList = new ArrayList<ClientPkgTaskInfo>();
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    Cursor cursor = db.query("clientpkg_task", null, null, null, null, null, "add_time desc");
    while (cursor.moveToNext()) {
      // Rows whose finish_part is -2 are left out; every other value, other negatives included, is
      // returned.
      if(cursor.getInt(cursor.getColumnIndex("finish_part"))!=-2){
          ClientPkgTaskInfo info = new ClientPkgTaskInfo();
          info.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
          info.setVersion(cursor.getString(cursor.getColumnIndex("version")));
          // portal_type holds a PortalType ordinal and throws when out of range, like the other
          // enum columns.
          info.setType(PortalType.values()[cursor.getInt(cursor.getColumnIndex("portal_type"))]);
          info.setSize(cursor.getInt(cursor.getColumnIndex("size")));
          info.setFinish_part(cursor.getInt(cursor.getColumnIndex("finish_part")));
          info.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
          info.setUser_action(TranferUserAction.values()[cursor.getInt(cursor
              .getColumnIndex("user_action"))]);
          taskList.add(info);
      }
    }
    cursor.close();
    return taskList;
  }

  /**
   * 获取任务状态
   * 
   * @return 完成值小于0返回0，大于0返回1，无记录或等于0返回2
   */
  public int getTaskState(String taskId){
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    Cursor cursor = db.query("clientpkg_task", null, "task_id=?",
        new String[] { taskId }, null, null, "add_time desc");
    int finishPart=0;
    if (cursor.moveToNext()) {
      finishPart=cursor.getInt(cursor.getColumnIndex("finish_part"));
    }
    cursor.close();
    // A negative finish_part maps to 0, a positive one to 1, and zero maps to 2. finishPart starts
    // at 0, so a missing row also yields 2.
    return finishPart<0?0:(finishPart>0)?1:2;
  }
  /***************************** #结束 客户端版本 ******************************/

  /**
   * 获取指定文件任务用户行为
   */
  public TranferUserAction getUserAction(String taskId) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    Cursor cursor = db.query("file_task", null, "task_id=?",
        new String[] { taskId }, null, null, null);
    // When no row matches, STOP is returned, so a deleted or never-inserted task reads the same as
    // a stopped one.
    TranferUserAction action;
    if (cursor.moveToNext()) {
      int actionOrdinal = cursor.getInt(cursor.getColumnIndex("user_action"));
      action = TranferUserAction.values()[(actionOrdinal)];
    }else{
        action = TranferUserAction.STOP;
    }
    cursor.close();
    
    return action;

  }
  /**
   * 获取指定打包任务用户行为
   */
  public TranferUserAction getPkgUserAction(String taskId) {
    SQLiteDatabase db = DBHelper.getInstance().getDB("portaluser");
    // Same lookup and STOP fallback as getUserAction, against package_task.
    Cursor cursor = db.query("package_task", null, "task_id=?",
        new String[] { taskId }, null, null, null);
    TranferUserAction action;
    if (cursor.moveToNext()) {
      int actionOrdinal = cursor.getInt(cursor.getColumnIndex("user_action"));
      action = TranferUserAction.values()[(actionOrdinal)];
    }else{
        action = TranferUserAction.STOP;
    }
    cursor.close();
    return action;
  }

  /**
   * 获取指定客户端任务用户行为
   */
  public TranferUserAction getClientPkgUserAction(String taskId){
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    // Same STOP fallback, read from clientpkg_task in the portalcommon database.
    Cursor cursor = db.query("clientpkg_task", null, "task_id=?",
        new String[] { taskId }, null, null, null);
    TranferUserAction action;
    if (cursor.moveToNext()) {
      int actionOrdinal = cursor.getInt(cursor.getColumnIndex("user_action"));
      action = TranferUserAction.values()[(actionOrdinal)];
    }else{
        action = TranferUserAction.STOP;
    }
    cursor.close();
    return action;
  }

  /**
   * 获取客户端任务百分比
   */
  public int getClientPkgProgress(String version){
    SQLiteDatabase db = DBHelper.getInstance().getDB("portalcommon");
    // The argument is matched against task_id, so it must be the id the task was stored with.
    Cursor cursor = db.query("clientpkg_task", null, "task_id=?",
        new String[] { version }, null, null, null);
    int percent;
    if (cursor.moveToNext()) {
      float size = cursor.getFloat(cursor.getColumnIndex("size"));
      int finishPart=cursor.getInt(cursor.getColumnIndex("finish_part"));
       // size is read as a float, so this divide is floating point. For example, 512 / 2048f =
       // 0.25, which gives 25. If size is 0, no divide happens and the percent is 0.
       float progress= size==0?0:finishPart/size;
       // The cast truncates, so 0.499 gives 49; a finish_part above size gives more than 100.
       percent = (int) (progress * 100);
    }else{
    	percent=0;
    }
    cursor.close();
    return percent;
  }
}
