package com.lorretec.evterel.engine.interfaceLayer;

/**
 * Device authentication and lock state. isDeviceAuthed returns one of five states rather than a
 * boolean, so callers need to handle the cleared, reset and certificate states as well.
 */
public interface DeviceManagerInterface {
    /**
     * 设备认证状态
     */
    public enum DeviceAuthedFlag{
        /**
         * 已认证
         */
        DEVICE_AUTHED,
        /**
         * 未认证
         */
        DEVICE_NOT_AUTHED,

        DEVICE_CERT_INVALID,

        /**
         * 设备根据服务器指示清空数据并停止所有服务
         */
        DEVICE_DATA_CLEARED,

        DEVICE_RESETED
    }

    /**
     * 请求设备认证
     * @param corpCode 企业代码
     * @param authCode 设备授权码
     * @param callBack    请求设备认证的结果回调
     */
    public void requestDeviceAuth(String corpCode,String authCode,DEngineCallBack callBack);

    /**
     * 固件中获取的设备授权码
     */
    public void getDeviceAuthCode(String corpCode, String staffCode, DEngineCallBack callBack);

    /**
     * 获取当前设备的认证状态
     */
    public DeviceAuthedFlag isDeviceAuthed();

    /**
     * 判断设备当前是否已锁定。
     * 当检查卡临时及永久受控，以及检查卡强制解绑时为锁定状态；
     * 检查卡强制绑定时为解锁状态
     */
    public boolean isDeviceLocked();
}
