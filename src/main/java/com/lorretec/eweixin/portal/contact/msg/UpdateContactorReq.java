/*
 * Fetches one contact's details from "/contactMgr/queryUserDetail" on the contact manager app;
 * UpdateContactorRsp carries the result map.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 更新本地联系人信息
 */
public class UpdateContactorReq extends Req {

    public UpdateContactorReq(){
        appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/queryUserDetail";
        this.rspClass = UpdateContactorRsp.class;
    }

    /**
     * The contact ID is sent as the "loginName" parameter.
     */
    public void setContactorId( String cid ){
        setParam("loginName",cid);
    }
}
