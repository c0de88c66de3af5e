/*
 * Tracks one shown widget and drives its periodic refresh. As its webview's load observer,
 * onLoadFinish starts a RunThread that fires "onUpdate" with width and height, waits
 * refreshInterval seconds and repeats until close() stops it. Both methods lock the same instance,
 * so a widget closed before its page loads never starts refreshing.
 */
package com.lorretec.evterel.was.webruntime.widget;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行中的widget信息
 */
class RunningWidget implements WasWebview.LoadObserver {
    private final static String TAG = "WAS.Widget";
    public int widgetID;
    public WasWebview webview;
    public int width;
    public int height;
    public int refreshInterval; //刷新间隔（秒）
    public String appID;
    private RunThread runThread;
    private boolean closed;

    public RunningWidget() {

    }

    @Override
    public synchronized void onLoadFinish() {
        if (closed)
            return;
        runThread = new RunThread();
        runThread.start();
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength, String cookie) {

    }

    public synchronized void close() {
        Log.info(TAG, "RunningWidget[" + widgetID + "].close()");
        closed = true;
        if (runThread != null)
            runThread.stopIt();
    }

    /**
     * 运行线程
     */
    private class RunThread extends Thread {
        private volatile boolean runFlag = true;
        private Object lockObj = new Object();
        /**
         * Built once in the constructor, so later changes to width or height are not sent with
         * updates.
         */
        private Map<String, String> eventData;

        public RunThread() {
            eventData = new HashMap<String, String>();
            eventData.put("width", String.valueOf(width));
            eventData.put("height", String.valueOf(height));

        }

        public void stopIt() {
            runFlag = false;
            // Notifying under the lock wakes a waiting thread at once instead of after the rest of
            // the interval.
            synchronized (lockObj) {
                lockObj.notifyAll();
            }
        }

        @Override
        public void run() {
            while (runFlag) {
                Log.info(TAG, "refreshWidget:" + widgetID);
                webview.fireEvent("onUpdate", eventData);
                synchronized (lockObj) {
                    try {
                        // Rechecked under the lock so a stop that came during fireEvent skips the
                        // wait; an interval of 30 waits 30000 ms, while 0 waits until notified,
                        // giving a single update.
                        if (runFlag)
                            lockObj.wait(refreshInterval * 1000);
                    } catch (InterruptedException e) {
                        // Interruption only logs and the loop goes on; runFlag alone decides when
                        // the thread ends.
                        e.printStackTrace();
                    } //进行等待
                }
            }
        }
    }

}
