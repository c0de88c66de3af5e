/*
 * Wraps one connection-state change, together with the session user ID it belongs to, in a
 * DaemonTask so that UserManager.dealConnStateChangeTaskFunc receives both when the task executes.
 */
package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;

public class DealConnStateChangeTask extends DaemonTask {
    private CommunicatorManagerInterface.ConnState connState;
    private UserManager userManager;
    private String sessionUserID;

    public DealConnStateChangeTask(UserManager userManager,CommunicatorManagerInterface.ConnState connState,String sessionUserID) {
        this.userManager = userManager;
        this.connState = connState;
        this.sessionUserID = sessionUserID;
    }

    @Override
    public void execute()
    {
        // Any exception is logged and swallowed, because this task holds no callback through which
        // a failure could be reported.
        try
        {
           userManager.dealConnStateChangeTaskFunc(connState,sessionUserID);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","DealConnStateChangeTask error!",e);
        }
    }
}
