/*
 * Plain field holder for one client version, filled from server data or from the stored copy.
 */
package com.lorretec.evterel.portal.clientUpdate;

import LordaVik.PortalType;

/**
 * 客户端版本信息
 */
public class ClientVersion {
    public String code;
    public PortalType type;
    public int packageSize;
    public int innerCode;
    public boolean isForceUpdate;
    public String digest;
}
