/*
 * Write a name and password to a card, and read them back through the registered callback.
 */
package com.lorretec.evterel.portal.nfc;

public abstract interface INFCBase {

	public abstract void setNFCReadOver(OnNFCReadDataFinished nfcReadOver);
	public abstract boolean writeData(byte[] user_name, byte[] user_pass);
	public abstract void readData();
}
