package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;

/**
 * Runs UserManager's switch to online login as a DaemonTask.
 */
public class Change2OnlineLoginTask extends DaemonTask {
    private UserManager userManager;
    private DEngineCallBack callBack;

    public Change2OnlineLoginTask(UserManager userManager,DEngineCallBack callBack) {
        this.userManager = userManager;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        try
        {
            userManager.change2OnlineLoginTaskFunc(callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","Change2OnlineLoginTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
