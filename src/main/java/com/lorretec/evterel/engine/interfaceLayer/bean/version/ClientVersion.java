/*
 * Mutable data holder for a client version: portal type, forced-update flag, version codes,
 * package size, digest and result code.
 */
package com.lorretec.evterel.engine.interfaceLayer.bean.version;

import LordaVik.PortalType;

/**
 * 客户端版本信息
 */
public class ClientVersion {
	public PortalType type;
	public boolean isForceUpdate;
	public String code;
	public int innerCode;
	public int packageSize;
	public String digest;

	public int retCode;
	public ClientVersion(){
		super();
	}
}
