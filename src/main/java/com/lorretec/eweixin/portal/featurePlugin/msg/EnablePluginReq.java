/*
 * Request messages to turn one plugin on or off for the user: the constructor sets the endpoint
 * and reply type, and the setters add the "key" and "enable" parameters.
 */
package com.lorretec.eweixin.portal.featurePlugin.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

public class EnablePluginReq extends Req {

    public EnablePluginReq(){

        appID = PreDefineApp.getUserJSSEAppID();
        url = "/userMgr/enablePlugin";
        rspClass = EnablePluginRsp.class;
    }

    public void setPluginCode(String pluginCode){
        setParam("key", pluginCode);
    }

    public void setIsTurnOnTo(boolean isTurnOn){
        setParam("enable", isTurnOn);
    }

}
