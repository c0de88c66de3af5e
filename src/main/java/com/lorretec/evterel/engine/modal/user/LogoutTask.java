/*
 * Holds only the manager and a result callback, and defers UserManager.logoutTaskFunc to the
 * moment the DaemonTask executes.
 */
package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;

public class LogoutTask extends DaemonTask {
    private UserManager userManager;
    private DEngineCallBack callBack;

    public LogoutTask(UserManager userManager,DEngineCallBack callBack)
    {
        this.userManager = userManager;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        // A thrown exception is logged and reported through the callback as -2 with null data.
        try
        {
            userManager.logoutTaskFunc(callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","LogoutTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
