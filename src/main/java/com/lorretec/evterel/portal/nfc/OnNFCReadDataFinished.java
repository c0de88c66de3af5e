/*
 * Receives the read outcome, with userInfo as {name, password}.
 */
package com.lorretec.evterel.portal.nfc;

public interface OnNFCReadDataFinished {

	public void readOver(boolean readOk, String[] userInfo);
}
