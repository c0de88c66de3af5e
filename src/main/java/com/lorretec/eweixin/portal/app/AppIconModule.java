/*
 * Loads and holds the shared bitmaps used as app badges and markers: init decodes them from
 * drawable resources, callers read them through the getters, and destory recycles them. All state
 * lives in one eagerly created instance. init must run before any getter returns a bitmap, and
 * every getter returns null again after destory.
 */
package com.lorretec.eweixin.portal.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;

/**
 * 应用图标管理类
 */
public class AppIconModule {
    static final String TAG = "EWeixin.App";
    
    /**
     * Created at class load, so getInstance never returns null; the bitmaps inside stay null until
     * init runs.
     */
    private static AppIconModule instance = new AppIconModule();
    
    private Bitmap newVersionIcon;//应用新版本图标

    private Bitmap msgNumIconSingle;
    
    private Bitmap msgNumIconDouble;
    
    private Bitmap downLoadNotInstalledIcon;//下载安装图标
    
    private Bitmap appNewsIcon;//应用未读提醒图标
    
    public static AppIconModule getInstance(){
        return instance;
    }
    
    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        // Each of these four resources must be a bitmap drawable, or the cast to BitmapDrawable
        // throws ClassCastException.
        newVersionIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.new_tixing)).getBitmap();
        msgNumIconSingle = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.tixing_dan_bg)).getBitmap();
        msgNumIconDouble = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.tixing_shuang_bg)).getBitmap();
        downLoadNotInstalledIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.download_not_install)).getBitmap();
        // Decoded separately and scaled to a square whose side is AndroidUtil.dip2px of 25, with
        // filtering on.
        appNewsIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.unread), AndroidUtil.dip2px(context,25), AndroidUtil.dip2px(context,25), true);
    }
    
    /**
     * 回收
     */
    public void destory(){
        Log.info(TAG, "destory()");
        
        // The null and isRecycled checks let destory run twice, or before init, without error.
        // Once recycled, a bitmap can no longer be drawn, so callers must drop any references they
        // took from the getters.
        if(newVersionIcon != null && !newVersionIcon.isRecycled()){
            newVersionIcon.recycle();
            newVersionIcon = null;
        }
        
        if(msgNumIconSingle != null && !msgNumIconSingle.isRecycled()){
            msgNumIconSingle.recycle();
            msgNumIconSingle = null;
        }
        
        if(msgNumIconDouble != null && !msgNumIconDouble.isRecycled()){
            msgNumIconDouble.recycle();
            msgNumIconDouble = null;
        }
        
        if(downLoadNotInstalledIcon != null && !downLoadNotInstalledIcon.isRecycled()){
            downLoadNotInstalledIcon.recycle();
            downLoadNotInstalledIcon = null;
        }
        
        if(appNewsIcon!=null && !appNewsIcon.isRecycled()){
            appNewsIcon.recycle();
            appNewsIcon = null;
        }
    }

    public Bitmap getAppNewsIcon() {
        return appNewsIcon;
    }

    public Bitmap getNewVersionIcon() {
        return newVersionIcon;
    }

    public Bitmap getMsgNumIconSingle() {
        return msgNumIconSingle;
    }

    public Bitmap getMsgNumIconDouble() {
        return msgNumIconDouble;
    }

    public Bitmap getDownLoadNotInstalledIcon() {
        return downLoadNotInstalledIcon;
    }

}
