/*
 * Contact search request to "/contactMgr/queryCustomer" on the contact manager app, answered by
 * SearchContactorRsp.
 */
package com.lorretec.eweixin.portal.contact.msg;

import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.messageStack.Req;

/**
 * 查询联系人
 */
public class SearchContactorReq extends Req {
    public SearchContactorReq(){
        this.appID = PreDefineApp.getContactorJSSEAppID();
        this.url = "/contactMgr/queryCustomer";
        this.rspClass = SearchContactorRsp.class;
    }

    /**
     * The whole string goes out as a single parameter named "keyword", singular, unlike the method
     * name.
     */
    public void setKeywords(String keywords){
        setParam("keyword",keywords);
    }
}
