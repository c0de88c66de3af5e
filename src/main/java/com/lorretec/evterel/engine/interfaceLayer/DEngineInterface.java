/*
 * Acts as a registry through which other modules reach the engine's manager implementations: each
 * manager slot starts as null, is filled by its setter and is returned unchanged by its getter.
 * Nothing here creates or checks the managers, so a getter returns null until the matching setter
 * has been called, and a later setter call replaces the earlier object. The shared instance is
 * created lazily by getInstance or replaced through setInstance, and init does nothing with its
 * context.
 */
package com.lorretec.evterel.engine.interfaceLayer;

import android.content.Context;

/**
 * DEngine模块的接口，其它应用可以调用其中的接口
 */
public class DEngineInterface {
    /**
     * Shared by getInstance and setInstance; whichever assigns last decides what every later
     * getInstance call returns.
     */
    private static DEngineInterface instance;
    private AppManagerInterface appManager;
    private CommunicatorManagerInterface communicatorManager;
    private MessageManagerInterface messageManager;
    private TransferManagerInterface transferManager;
    private UserManagerInterface userManager;
    private DeviceManagerInterface deviceManager;
    private ClientVersionManagerInterface clientVersionManager;
    private LocationManagerInterface locationManager;

    /**
     * Stores the reference as given, including null, which makes getDeviceManager return null
     * again.
     */
    public void setDeviceManager(DeviceManagerInterface deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * 设置APP服务接口实现类
     * @param appManager 接口实现类
     */
    public void setAppManager(AppManagerInterface appManager) {
        this.appManager = appManager;
    }

    /**
     * 设置通信接口实现类
     * @param communicatorManager 接口实现类
     */
    public void setCommunicatorManager(CommunicatorManagerInterface communicatorManager){
        this.communicatorManager = communicatorManager;
    }

    /**
     * 设置消息接口实现类
     * @param messageManager 接口实现类
     */
    public void setMessageManager(MessageManagerInterface messageManager) {
        this.messageManager = messageManager;
    }

    /**
     * 设置传输接口实现类
     * @param transferManager 接口实现类
     */
    public void setTransferManager(TransferManagerInterface transferManager) {
        this.transferManager = transferManager;
    }

    /**
     * 设置用户服务接口实现类
     * @param userManager 接口实现类
     */
    public void setUserManager(UserManagerInterface userManager) {
        this.userManager = userManager;
    }

    /**
     * 客户端版本检查接口实现类
     *
     * @param clientVersionManager 接口实现类
     */
    public void setClientVersionManager(ClientVersionManagerInterface clientVersionManager) {
        this.clientVersionManager = clientVersionManager;
    }

    public void setLocationManager(LocationManagerInterface locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * Creates the instance on the first call; after setInstance(null) the next call builds a fresh
     * one whose manager slots are all empty, so managers registered on the old instance are no
     * longer reachable through it.
     */
    public static DEngineInterface getInstance(){
        if(instance == null){
            instance = new DEngineInterface();
        }
        return instance;
    }

    /**
     * Has an empty body, so calling it registers no managers; each setter still has to be called.
     */
    public void init(Context context){
    }

    /**
     * Returns null until setAppManager has stored an implementation, as every getter here does for
     * its own slot.
     */
    public AppManagerInterface getAppManager() {
        return appManager;
    }

    public CommunicatorManagerInterface getCommunicatorManager(){
        return communicatorManager;
    }

    public MessageManagerInterface getMessageManager() {
        return messageManager;
    }

    public TransferManagerInterface getTransferManager() {
        return transferManager;
    }

    public UserManagerInterface getUserManager() {
        return userManager;
    }

    public DeviceManagerInterface getDeviceManager() {
        return deviceManager;
    }

    /**
     * 获取客户端版本检查接口实现
     *
     * @return 接口实现
     */
    public ClientVersionManagerInterface getClientVersionManager() {
        return clientVersionManager;
    }

    public LocationManagerInterface getLocationManager() {
        return locationManager;
    }


    /**
     * Replaces the shared instance, so getters reached through getInstance then return that
     * object's managers rather than the ones set before.
     */
    public static void setInstance(DEngineInterface instance) {
        DEngineInterface.instance = instance;
    }
}
