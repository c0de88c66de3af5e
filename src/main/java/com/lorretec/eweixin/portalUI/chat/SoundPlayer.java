/*
 * Plays one voice clip at a time through a single shared MediaPlayer held by a lazily created
 * singleton. setDataSource prepares a clip synchronously and sets mIsInitialized. play then starts
 * it, stops it when the same path is asked for again, or stops the current clip and prepares and
 * starts the new path. currentSoundingPath names the clip now playing and lastSoundedPath the one
 * last stopped. The completion and error listeners clear the current path and report to the
 * callback that play stored. Because play's idle branch starts whatever was already prepared,
 * callers prepare the path with setDataSource before the first play.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorretec.common.log.Log;

public class SoundPlayer
{
    private static final String  TAG             = "SoundPlayer";
    /**
     * An empty string means nothing is playing; play compares against it to choose between toggle,
     * start and switch.
     */
    private String               currentSoundingPath = "";
    private String               lastSoundedPath = "";
    
    public MediaPlayer           mCurrentMediaPlayer = new MediaPlayer();
    /**
     * True only after a successful prepare in setDataSourceImpl; stop, destory and a server-died
     * error set it back to false, and play refuses to start while it is false.
     */
    private boolean              mIsInitialized  = false;
    private Context              context;
    private OnSoundPlayStateCallBack currentCallBack;
    
    MediaPlayer.OnCompletionListener listener        = new MediaPlayer.OnCompletionListener()
                                                     {
                                                         
                                                         @Override
                                                         public void onCompletion(MediaPlayer mp)
                                                         {
                                                             // Completion from any player other than the one now
                                                             // held in mCurrentMediaPlayer is ignored; the path
                                                             // is handed to the callback before being cleared,
                                                             // and mIsInitialized is left as it was.
                                                             if (mp == mCurrentMediaPlayer)
                                                             {
                                                                 if (currentCallBack != null)
                                                                 {
                                                                     currentCallBack
                                                                             .onComplete(currentSoundingPath);
                                                                 }
                                                                 currentSoundingPath = "";
                                                             }
                                                             
                                                         }
                                                     };
    
    MediaPlayer.OnErrorListener      errorListener   = new MediaPlayer.OnErrorListener()
                                                     {
                                                         @Override
                                                         public boolean onError(MediaPlayer mp,
                                                                 int what, int extra)
                                                         {
                                                             switch (what)
                                                             {
                                                                 // When the media server dies the player can't be
                                                                 // used again, so it is released and replaced by a
                                                                 // fresh one with no source and no listeners until
                                                                 // setDataSource runs. Returning true marks the error
                                                                 // handled, so MediaPlayer does not go on to call the
                                                                 // completion listener.
                                                                 case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                                                     mIsInitialized = false;
                                                                     mCurrentMediaPlayer.release();
                                                                     mCurrentMediaPlayer = null;
                                                                     mCurrentMediaPlayer = new MediaPlayer();
                                                                     currentSoundingPath = "";
                                                                     Log.error(
                                                                             TAG,
                                                                             "发生系统级别错误，重新构造一个播放器");
                                                                     if (currentCallBack != null)
                                                                     {
                                                                         currentCallBack.onError();
                                                                     }
                                                                     
                                                                     return true;
                                                                 // Returning false lets MediaPlayer call the
                                                                 // completion listener next, so for these errors the
                                                                 // callback gets onError and then onComplete with the
                                                                 // path.
                                                                 default:
                                                                     Log.error(TAG, "Error: "
                                                                             + what + "," + extra);
                                                                     if (currentCallBack != null)
                                                                     {
                                                                         currentCallBack.onError();
                                                                     }
                                                                     break;
                                                             }
                                                             return false;
                                                         }
                                                     };
    
    private SoundPlayer()
    {
    }
    
    public String getLastPlayedPath()
    {
        return lastSoundedPath;
    }
    
    public String getCurrentPlayPath()
    {
        return currentSoundingPath;
    }
    
    private static SoundPlayer instance;
    
    /**
     * Created on the first call and shared afterwards, so every caller works on the same
     * MediaPlayer and path state.
     */
    public static SoundPlayer getInstance()
    {
        if (instance == null)
        {
            instance = new SoundPlayer();
        }
        return instance;
    }
    
    public void init(Context context)
    {
        this.context = context;
    }
    
    public void destory()
    {
        // Leaves mCurrentMediaPlayer null and mIsInitialized false; the next play takes its
        // uninitialized branch, which creates a new player.
        mIsInitialized = false;
        if (mCurrentMediaPlayer != null)
        {
            mCurrentMediaPlayer.release();
            mCurrentMediaPlayer = null;
        }
    }
    
    public boolean play(String path, OnSoundPlayStateCallBack callBack)
    {
        boolean ret = false;
        Log.info(TAG, "play path >> " + path);
        if (isInitialized())//防止没有初始化的情况下调用start 
        {

            // Asking again for the clip that is playing works as a toggle: stop records it as
            // lastSoundedPath, the callback is dropped and false is returned. pause leaves
            // currentSoundingPath unchanged, so the same path after a pause stops the clip instead
            // of resuming it.
            if (path.equals(currentSoundingPath))
            {//还是刚才那个，停止播放
                Log.error(TAG, "立即停止当前播放的");
                stop();
                currentSoundingPath = "";
                currentCallBack = null;
            }
            else
            {
                //发现新的项目， 
                if (currentSoundingPath.equals(""))
                {
                    // Nothing is marked as playing, so the player starts with whatever source
                    // setDataSource last prepared; path is only recorded here, not loaded.
                    Log.error(TAG, "立即播放当前的");
                	mCurrentMediaPlayer.start();
                	currentSoundingPath = path;
                    currentCallBack = callBack;
                    ret =  true;
                }
                else
                {
                	// stop resets the player, so the new path has to be prepared again before
                	// start.
                	Log.error(TAG, "正在播放上一个，先把上一个任务停止");
                    stop();
                	setDataSource(path);
                	// If preparing fails, nothing starts and currentSoundingPath stays empty, yet
                	// the callback is stored and the method still returns true.
                	if (isInitialized())
                	{
                		mCurrentMediaPlayer.start();
                		currentSoundingPath = path;
                	}
                	currentCallBack = callBack;
                	ret = true;
                }
            }
        }
        else
        {
            Log.error(TAG, "初始化失败，无法播放");
            
            // An unprepared player is released and replaced, and false is returned; the
            // replacement has no source or listeners until setDataSource is called.
            if (mCurrentMediaPlayer != null)
            {
                mCurrentMediaPlayer.release();
                mCurrentMediaPlayer = null;
            }
            mCurrentMediaPlayer = new MediaPlayer();
        }
        return ret;
    }
    
    public boolean setDataSource(String path)
    {
        mIsInitialized = setDataSourceImpl(mCurrentMediaPlayer, path);
        return mIsInitialized;
    }

    public boolean setDataSourceImpl(MediaPlayer player, String path)
    {
        try
        {
            // reset returns a used player to the idle state that MediaPlayer requires before
            // setDataSource. prepare runs synchronously and blocks the calling thread until the
            // file is ready.
            player.reset();

            player.setOnPreparedListener(null);

            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
        }
        catch (Exception e)
        {
            return false;
        }

        // Listeners are attached only after a successful prepare; any exception above returns
        // false with none installed.
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(errorListener);
        return true;
    }

    public boolean isInitialized()
    {
        return mIsInitialized;
    }
    
    public void start()
    {
        mCurrentMediaPlayer.start();
    }
    
    public void stop()
    {
        // reset puts the player back to idle, so it needs preparing again and mIsInitialized
        // becomes false. lastSoundedPath takes the current path, which is empty if nothing was
        // playing.
        mCurrentMediaPlayer.reset();
        lastSoundedPath = currentSoundingPath;
        currentSoundingPath = "";
        mIsInitialized = false;
    }
    
    public void release()
    {
        try
        {
            stop();
            // Unlike destory, the field keeps referring to the released player afterwards.
            mCurrentMediaPlayer.release();
        }
        catch (Exception e)
        {
            Log.error(TAG, "", e);
        }
    }
    
    public void pause()
    {
        // Leaves currentSoundingPath and mIsInitialized unchanged, so start resumes the same clip.
        mCurrentMediaPlayer.pause();
    }
    
    // 返回指定路径音频文件的播放时长
    public String duration(String path)
    {
        int durtaion;
        // A separate temporary player reads the length so the shared player's state is untouched;
        // finally releases it whether or not preparing succeeds.
        MediaPlayer player = new MediaPlayer();
        try
        {
            player.setDataSource(path);
            player.prepare();
            // Milliseconds are truncated to whole seconds: 2500 ms gives 2, and 800 ms gives 0,
            // which is returned as "0". Any failure gives "1".
            durtaion = player.getDuration() / 1000;
        }
        catch (Exception ex)
        {
            durtaion = 1;
            ex.printStackTrace();
        }
        finally
        {
            player.release();
        }
        return durtaion <= 0 ? "0" : String.valueOf(durtaion);
    }
    
    // 返回当前播放的位置
    public long position()
    {
        return mCurrentMediaPlayer.getCurrentPosition();
    }
    
    // 设置当前播放的位置
    public long seek(long whereto)
    {
        // The long is narrowed to int for MediaPlayer, and the requested value is returned, not
        // the position actually reached.
        mCurrentMediaPlayer.seekTo((int) whereto);
        return whereto;
    }
    
    public void setVolume(float vol)
    {
        mCurrentMediaPlayer.setVolume(vol, vol);
    }

    public static interface OnSoundPlayStateCallBack
    {
        public void onComplete(String path);

        public void onError();
    }
}
