/*
 * Keeps every running widget in a process-wide singleton map keyed by widget ID. showWidget either
 * puts an already running widget's webview back into the given container, or builds a new
 * WasWebview and RunningWidget, stores it and starts loading its page. closeWidget and clear
 * remove entries and close them, which stops their refresh threads.
 */
package com.lorretec.evterel.was.webruntime.widget;

import android.content.Context;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.was.app.AppManager;
import com.lorretec.evterel.was.app.Widget;
import com.lorretec.evterel.was.webruntime.WasWebview;
import com.lorretec.evterel.was.webruntime.WasWebviewContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * widget执行器
 */
public class WidgetExecutor {
    private final static String TAG = "WAS.Widget";
    private static WidgetExecutor instance = new WidgetExecutor();
    /**
     * An entry lives from the first successful showWidget for an ID until closeWidget or clear.
     */
    private Map<Integer, RunningWidget> widgetMap; //运行中的widget

    private WidgetExecutor() {
        widgetMap = new HashMap<Integer, RunningWidget>();
    }

    public static WidgetExecutor getInstance() {
        return instance;
    }

    /**
     * 显示widget
     */
    public void showWidget(int widgetID, int width, int height, WasWebviewContainer container, Context context) {

        Log.info(TAG, "showWidget(" + widgetID + "," + width + "," + height + ")");
        // Reuse keeps the same webview and refresh thread without reloading; the sizes passed now
        // are ignored, so after showWidget(5,100,200) then showWidget(5,300,400) updates still
        // report 100 by 200.
        if (widgetMap.containsKey(widgetID)) {
            //切换显示
            RunningWidget runningWidget = widgetMap.get(widgetID);
            container.putWebview(runningWidget.webview.getWebview());
        } else {
            Widget widget = AppManager.getInstance().getWidget(widgetID);
            // An unknown widget ID only shows an error in the container and adds no map entry, so
            // a later call looks it up again.
            if (widget == null) {
                Log.error(TAG, "Widget[" + widgetID + "] not existed!!!");
                container.showError("Widget不存在！");
            } else {
                //不存在，创建
                User currUser = DEngineInterface.getInstance().getUserManager().getCurrUser();
                WasWebview wasWebview = new WasWebview(currUser, widget.getAppID(), context, WasWebview.Mode.Widget, widget.getName(),
                        AppManager.getInstance().getAppRuntimeInfo(widget.getAppID()));
                RunningWidget runningWidget = new RunningWidget();
                runningWidget.appID = widget.getAppID();
                runningWidget.webview = wasWebview;
                runningWidget.widgetID = widgetID;
                runningWidget.width = width;
                runningWidget.height = height;
                runningWidget.refreshInterval = widget.getRefreshInterval();
                widgetMap.put(widgetID, runningWidget);
                // The observer is attached before loadUrl so the finish callback that starts
                // refreshing reaches this RunningWidget.
                wasWebview.setLoadObserver(runningWidget);
                String url = AppManager.getInstance().getWidgetPageFullpath(widget);
                Log.error(TAG, "Load Widget from url:" + url);
                wasWebview.loadUrl(url);
                container.putWebview(wasWebview.getWebview());
            }

        }
    }

    /**
     * 关闭widget
     */
    public void closeWidget(int widgetID) {
        Log.info(TAG, "closeWidget(" + widgetID + ")");
        // Removing first means a second close of the same ID, or an unknown ID, does nothing.
        RunningWidget runningWidget = widgetMap.remove(widgetID);
        if (runningWidget != null)
            runningWidget.close();
    }

    public void clear() {
        Log.info(TAG, "clear()");
        for (RunningWidget runningWidget : widgetMap.values()) {
            runningWidget.close();
        }
        widgetMap.clear();
    }

}
