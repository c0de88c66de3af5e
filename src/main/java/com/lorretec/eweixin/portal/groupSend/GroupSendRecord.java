/*
 * One mass-send entry holding its id, send time, content type and content; its recipients are
 * loaded lazily from GroupSendDAO by id unless they were set beforehand.
 */
package com.lorretec.eweixin.portal.groupSend;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发记录
 */
public class GroupSendRecord {
    public enum ContentType{
        TEXT,PIC,AUDIO
    }

    public long id;
    public String sendTime;
    public ContentType contentType;
    public String content;
    /**
     * 图片内容发到云端的url
     */
    public String picResourceURL;
    /**
     * 发送人员列表
     */
    private List<String> sendPersonIDList;
    private List<ContactorInfo> sendPersonList;

    /**
     * Builds the contact details only once, loading the IDs first if needed; IDs with no matching
     * contact are logged and skipped, so this list can be shorter than the ID list.
     */
    public List<ContactorInfo> getSendPersonList(){
        if(sendPersonList == null){
            if(sendPersonIDList == null){
                sendPersonIDList = GroupSendDAO.getSendPersonList(id);
            }
            sendPersonList = new ArrayList<>();
            ContactorInfo c;
            for(String userID:sendPersonIDList){
                c = ContactorDeptModule.getInstance().getContactorDetail(userID);
                if(c != null){
                    sendPersonList.add(c);
                }else{
                    Log.error("EWeixin.GroupSend","Person:["+userID+"] not found!");
                }
            }
            return sendPersonList;
        }
        return sendPersonList;
    }

    public void setSendPersonIDList(List<String> persionIDList){
        this.sendPersonIDList = persionIDList;
    }

    /**
     * Falls back to the recipients stored for this id; for a record that was never saved, this
     * yields an empty list.
     */
    public List<String> getSendPersonIDList(){
        if(sendPersonIDList == null){
            sendPersonIDList = GroupSendDAO.getSendPersonList(id);
        }
        return  sendPersonIDList;
    }

}
