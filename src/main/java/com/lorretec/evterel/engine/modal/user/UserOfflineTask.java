/*
 * Runs UserManager.userOfflineTaskFunc from a DaemonTask; it passes no arguments and reports
 * nothing back.
 */
package com.lorretec.evterel.engine.modal.user;

import com.lorretec.common.log.Log;
import com.lorretec.common.task.DaemonTask;

public class UserOfflineTask extends DaemonTask {

    private UserManager userManager;

    public UserOfflineTask(UserManager userManager)
    {
        this.userManager = userManager;
    }
    @Override
    public void execute()
    {
        // Exceptions are only logged, since there is no callback to notify.
        try
        {
            userManager.userOfflineTaskFunc();
        }
        catch (Exception e)
        {
            Log.error("Engine.User","UserOfflineTask error!",e);
        }
    }
}
