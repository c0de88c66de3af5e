package com.lorretec.evterel;

import android.os.Environment;

import com.lorretec.common.log.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常的处理：写日志，并把堆栈追加到外部存储的ZhdUncaughtExceptionLog.txt（LogSendTask会一起发送），
 * 然后交给原来的默认处理
 */
public class CustomException implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "System";
  private static CustomException instance = new CustomException();
  private Thread.UncaughtExceptionHandler defaultHandler;

  private CustomException(){
  }

  public static CustomException getInstance(){
    return instance;
  }

  public void init(){
    if (Thread.getDefaultUncaughtExceptionHandler() != this) {
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    Log.error(TAG, "uncaught exception in thread " + thread.getName(), ex);
    try {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZhdUncaughtExceptionLog.txt";
      PrintWriter pw = new PrintWriter(new FileWriter(path, true));
      pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + thread.getName());
      ex.printStackTrace(pw);
      pw.close();
    } catch (Exception e) {
      Log.error(TAG, "write uncaught exception log failed!", e);
    }
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    }
  }
}
