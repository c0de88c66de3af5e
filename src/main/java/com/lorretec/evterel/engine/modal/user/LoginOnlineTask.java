package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

/**
 * Runs UserManager's online login for one user as a DaemonTask.
 */
public class LoginOnlineTask extends DaemonTask {
    private User user;
    private UserManager userManager;
    private DEngineCallBack callBack;

    public LoginOnlineTask(UserManager userManager,User user,DEngineCallBack callBack) {
        this.userManager = userManager;
        this.user = user;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        try
        {
            userManager.loginOnlineTaskFunc(user,callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","LoginOnlineTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
