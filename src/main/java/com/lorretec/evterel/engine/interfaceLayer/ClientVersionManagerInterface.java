package com.lorretec.evterel.engine.interfaceLayer;

import LordaVik.PortalType;

import com.lorretec.evterel.engine.interfaceLayer.bean.version.ClientVersion;

/**
 * Implementations are registered with DEngineInterface.setClientVersionManager and obtained
 * through getClientVersionManager.
 */
public interface ClientVersionManagerInterface {

    /**
     * 检查指定的portal的版本信息
     *
     * @param version  当前显示版本号
     * @param pkgType  portal 类型（CLIENT 表示客户端，NATIVE_APP表示调起本地App的Portal）
     * @return 该Portal的版本信息，如果该ID不存在则返回null
     */
    ClientVersion checkVersion(PortalType pkgType, String version);

}
