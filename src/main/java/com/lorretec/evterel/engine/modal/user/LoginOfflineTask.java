package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

/**
 * Runs UserManager's offline login for one user as a DaemonTask.
 */
public class LoginOfflineTask extends DaemonTask {
    private User user;
    private UserManager userManager;
    private DEngineCallBack callBack;

    public LoginOfflineTask(UserManager userManager,User user,DEngineCallBack callBack) {
        this.userManager = userManager;
        this.user = user;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        try
        {
            userManager.loginOfflineTaskFunc(user,callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","LoginOfflineTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
