/*
 * Binds this request to the group-chat app and the group-setting path, and expects a
 * ModifyGroupInContactsFlagRsp as its reply.
 */
package com.lorretec.eweixin.portal.group.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 修改群组在通讯录显示标志
 */
public class ModifyGroupInContactsFlagReq extends Req {
    public ModifyGroupInContactsFlagReq(){
        appID = PreDefineApp.getGroupChatJSSEAppID();
        url = "/groupChat/groupSetting";
        rspClass = ModifyGroupInContactsFlagRsp.class;
    }
}
