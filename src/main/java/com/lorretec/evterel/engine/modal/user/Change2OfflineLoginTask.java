package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;

/**
 * Runs UserManager's switch to offline login as a DaemonTask.
 */
public class Change2OfflineLoginTask extends DaemonTask {
    private UserManager userManager;
    private DEngineCallBack callBack;

    public Change2OfflineLoginTask(UserManager userManager,DEngineCallBack callBack) {
        this.userManager = userManager;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        try
        {
            userManager.change2OfflineLoginTaskFunc(callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","Change2OfflineLoginTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
