/*
 * Holds the proxy object name used for resource transfer lookups.
 */
package com.lorretec.evterel.engine.modal.communicator;

public class DataConnection
{
	public static final String PROXY_OBJ_NAME_TRANSFER = "lordavik.resourcetransfer";
}
