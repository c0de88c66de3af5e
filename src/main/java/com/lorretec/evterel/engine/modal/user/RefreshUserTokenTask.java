/*
 * Packs a User and a callback into a DaemonTask that passes them to
 * UserManager.refreshUserTokenFunc when executed.
 */
package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;

public class RefreshUserTokenTask extends DaemonTask {
    private User user;
    private UserManager userManager;
    private DEngineCallBack callBack;

    public RefreshUserTokenTask(UserManager userManager, User user, DEngineCallBack callBack) {
        this.userManager = userManager;
        this.user = user;
        this.callBack = callBack;
    }

    @Override
    public void execute()
    {
        // Failures are logged and turned into a -2 callback with null data, the same code the
        // login and logout tasks send.
        try
        {
           userManager.refreshUserTokenFunc(user,callBack);
        }
        catch (Exception e)
        {
            Log.error("Engine.User","LoginOnlineTask error!",e);
            callBack.callBack(-2,null);
        }
    }
}
