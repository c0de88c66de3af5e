/*
 * Home-server connection: once the base class has opened the session, it resolves the router and
 * package manager proxies and stores each in proxyObjMap under its name constant. Callers then
 * look them up by PROXY_OBJ_NAME_ROUTER or PROXY_OBJ_NAME_PACKAGEMANAGER.
 */
package com.lorretec.evterel.engine.modal.communicator;

import LordaVik.LordaVikRouterPrx;
import LordaVik.LordaVikRouterPrxHelper;
import LordaVik.PackageManagerPrx;
import LordaVik.PackageManagerPrxHelper;

import Ice.ObjectPrx;

import com.lorretec.common.log.Log;

/**
 * 主页服务器连接
 */
public class IndexConnection extends ICEConnection {

    // 代理对象名
    public static final String PROXY_OBJ_NAME_ROUTER="lordavik.router";
    public static final String PROXY_OBJ_NAME_PACKAGEMANAGER="lordavik.packagemgr";

    public IndexConnection(String name){
        super(name);
    }

    /**
     * 获取本连接对象中保存的代理接口
     */
    protected void getProxyObjs(){
        ObjectPrx objectPrx = null;

        Log.info(TAG,"get router proxy obj...");
        objectPrx= communicator.stringToProxy(PROXY_OBJ_NAME_ROUTER);
        // checkedCast asks the server for the object's type, so an unreachable object raises an
        // exception that doConnect() catches before aborting the connection.
        LordaVikRouterPrx routerPrx = LordaVikRouterPrxHelper.checkedCast(objectPrx);
        proxyObjMap.put(PROXY_OBJ_NAME_ROUTER, routerPrx);

        Log.info(TAG,"get lordavik.packagemanager proxy obj...");
        objectPrx = communicator.stringToProxy(PROXY_OBJ_NAME_PACKAGEMANAGER);
        PackageManagerPrx packageManagerPrx = PackageManagerPrxHelper.checkedCast(objectPrx);
        proxyObjMap.put(PROXY_OBJ_NAME_PACKAGEMANAGER,packageManagerPrx);
    }
}
