package com.lorretec.evterel.engine.interfaceLayer.bean.device;

/**
 * 申请设备授权码的结果：授权码发送方式、发送地址及有效时长
 */
public class DeviceAuthedInfo {
    /** 授权码发送方式 */
    public enum SendType {
        SMS, EMAIL, SMSANDEMAIL
    }

    private String sendAddr;
    /** 有效时长，单位秒 */
    private int availableTime;
    private SendType type;

    public String getSendAddr() {
        return sendAddr;
    }

    public void setSendAddr(String sendAddr) {
        this.sendAddr = sendAddr;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public SendType getType() {
        return type;
    }

    public void setType(SendType type) {
        this.type = type;
    }
}
