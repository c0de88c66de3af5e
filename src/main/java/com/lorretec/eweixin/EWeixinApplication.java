/*
 * Registers the app's extra lifecycle initor and its contact plugin with the shared runtime.
 */
package com.lorretec.eweixin;

import com.lorretec.evterel.EvteRelApplication;
import com.lorretec.evterel.portal.PortalInitor;
import com.lorretec.evterel.was.plugin.PluginManager;
import com.lorretec.eweixin.portal.contact.ContactorPlugin;

public class EWeixinApplication extends EvteRelApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the initor is in place for anything the parent starts
        // during creation.
        PortalInitor.getInstance().setAdditionInitor(new EWeixinAdditionInitor());
        super.onCreate();
    }

    @Override
    public void onInitAppProcess() {
        //注册主流程中的插件
        PluginManager.getInstance().loadPlugin(new ContactorPlugin());
    }


}
