/*
 * Wraps the engine's device manager and communicator manager behind one shared, lazily created
 * instance. Portal code uses it to query device authentication and lock state, to fetch and submit
 * a two-factor device authentication code, and to read the command connection state. Both managers
 * are fetched once, in the constructor, from the engine singleton. Every method after that only
 * forwards its arguments and callback to them, and the engine reports asynchronous results through
 * the callback.
 */
package com.lorretec.evterel.portal.device;

import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.DEngineCallBack;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.engine.interfaceLayer.DeviceManagerInterface;

/**
 * 设备模块
 * 对接engine的设备接口
 */
public class DeviceModule {

    DeviceManagerInterface deviceManager;
    CommunicatorManagerInterface communicatorManager;
    private static DeviceModule instance;

    private DeviceModule() {
        // The managers are captured once here, so later calls keep using the instances the engine
        // returned when this module was first created.
        deviceManager = DEngineInterface.getInstance().getDeviceManager();
        communicatorManager = DEngineInterface.getInstance().getCommunicatorManager();
    }

    public static DeviceModule getInstance() {
        if (instance == null)
            instance = new DeviceModule();
        return instance;
    }

    /**
     * 判断设备的认证状态
     */
    public DeviceManagerInterface.DeviceAuthedFlag checkDeviceAuthed(){
        return deviceManager.isDeviceAuthed();
    }

    /**
     * 获取双因子认证码
     * @param corpCode 企业代码
     * @param staffCode 工号
     * @param callBack 引擎回调
     */
    public void getDeviceAuthCode(String corpCode,String staffCode,DEngineCallBack callBack){
        // Only starts the request; the code arrives through the callback and is later passed to
        // requestDeviceAuth.
        deviceManager.getDeviceAuthCode(corpCode,staffCode,callBack);
    }

    /**
     * 提交双因子认证码
     * @param corpCode 企业代码
     * @param authCode 双因子认证码
     * @param callBack 引擎回调
     */
    public void requestDeviceAuth(String corpCode, String authCode,DEngineCallBack callBack){
        deviceManager.requestDeviceAuth(corpCode,authCode,callBack);
    }

    public boolean isDeviceLocked(){
       return  deviceManager.isDeviceLocked();
    }

    public CommunicatorManagerInterface.ConnState checkConnectionStatus(){
        return communicatorManager.getCmdConnectState();
    }
}
