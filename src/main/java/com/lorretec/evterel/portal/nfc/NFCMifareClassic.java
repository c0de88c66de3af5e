/*
 * Stores a user name and password on a MIFARE Classic card and reads them back, scanning sectors
 * upward from index 5. writeData fills the first two blocks of the first sector it can open and
 * rewrites that sector's trailer so that key A becomes key. readData opens sectors only with key
 * and reports through the callback that setNFCReadOver must register first.
 */
package com.lorretec.evterel.portal.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import java.io.IOException;

public class NFCMifareClassic implements INFCBase {

	private static final String TAG = "NFCMifareClassic";
	private MifareClassic mClassic = null;
	// 扇区密钥A，须为6字节
	private String key = "XXXXXX";
	OnNFCReadDataFinished nfcReadOver = null;
	
	public NFCMifareClassic(Tag tag) {
		if (tag != null)
			mClassic = MifareClassic.get(tag);
	}

	@Override
	public void setNFCReadOver(OnNFCReadDataFinished nfcReadOver) {
		this.nfcReadOver = nfcReadOver;
	}

	@Override
	public boolean writeData(byte[] user_name, byte[] user_pass) {
		boolean result = false;
		try {
			boolean canRead = false;

			mClassic.connect();

			int sector = mClassic.getSectorCount();

			for (int i = 5; i < sector; i++) {

				// 要检查是否能进行读写
				canRead = mClassic.authenticateSectorWithKeyA(i, MifareClassic.KEY_DEFAULT);

				// A sector rewritten by an earlier call no longer opens with the default key, so
				// key is tried next and the same sector can be overwritten.
				if (!canRead) {
					canRead = mClassic.authenticateSectorWithKeyA(i, key.getBytes());
					
					Log.e(TAG, "the sector == " + i);
				}
				
				if (canRead) {

					// 获得当前扇区的块数
					int blockCount = mClassic.getBlockCountInSector(i);

					// 作为block的index值，并 防止重复操作sector中block的值
					int blockIndex = mClassic.sectorToBlock(i);

					// Example for sector 5 of a 1K card: blockIndex starts at 20, the name goes to
					// block 20, the password to 21 and the trailer to 23, and block 22 is left as
					// it is.
					for (int j = 0; j < blockCount; j++) {

						if (j == 0) {
							// 向加密扇区的第一个加密块存值
							mClassic.writeBlock(blockIndex, reWriteByteArray(user_name));
						} else if (j == 1) {
							// 向加密扇区的第二个加密块存值
							mClassic.writeBlock(blockIndex, reWriteByteArray(user_pass));
						} else if (j == blockCount - 1) {
							// 重新为加密扇区重新设置密钥
							mClassic.writeBlock(blockIndex, createKey(key.getBytes()));
						}
						++blockIndex;
					}
					// 因已经在NFC卡里存值成功，故退出for
					result = true;
					break;
				}
			}
		} catch (IOException e) {
			try {
				mClassic.close();
			} catch (IOException e1) {
			}
			e.printStackTrace();
		}
		try {
			mClassic.close();
		} catch (IOException e) {

		}
		return result;
	}

	// 构造扇区尾块：前面为密钥A，其后为访问控制位和密钥B
	private byte[] createKey(byte[] key) {
		byte[] firstKey = new byte[16];
		firstKey[6] = (byte) 0xFF;
		firstKey[7] = 0x07;
		firstKey[8] = (byte) 0x80;
		firstKey[9] = 0x69;
		firstKey[10] = (byte) 0xFF;
		firstKey[11] = (byte) 0xFF;
		firstKey[12] = (byte) 0xFF;
		firstKey[13] = (byte) 0xFF;
		firstKey[14] = (byte) 0xFF;
		firstKey[15] = (byte) 0xFF;
		int arrayL = key.length;
		for (int i = 0; i < arrayL; i++) {
			firstKey[i] = key[i];
		}
		return firstKey;
	}

	// 给TAG写入信息时若长度不足16，则用0补齐；超过16则返回全0的块
	private byte[] reWriteByteArray(byte[] userInfo) {
		byte[] reWriteInfo = new byte[16];
		int arrayL = userInfo.length;
		if (arrayL <= 16) {
			for (int i = 0; i < 16; i++) {
				// Only inputs of at most 15 bytes are copied: with exactly 16 bytes the test 16 >
				// 16 fails and the block stays all zeros.
				if (reWriteInfo.length > arrayL && i < arrayL) {
					reWriteInfo[i] = userInfo[i];
				}
			}
		} else {
			return reWriteInfo;
		}
		return reWriteInfo;
	}

	@Override
	public void readData() {
		boolean canRead = false;
		// 保存用户名和密码的结果
		String [] userInfo = {"",""};
		boolean readOk = true;
		try {
			mClassic.connect();

			int sector = mClassic.getSectorCount();

			byte[] user_name = null;
			byte[] user_pass = null;

			for (int i = 5; i < sector; i++) {
				// Only key is tried, never the default key, so only sectors whose key A equals key
				// are read.
				canRead = mClassic.authenticateSectorWithKeyA(i,key.getBytes());	
				if (canRead) {

					// 获得当前扇区的块数
					int blockCount = mClassic.getBlockCountInSector(i);

					// 作为block的index值，并 防止重复操作sector中block的值
					int blockIndex = mClassic.sectorToBlock(i);

					for (int j = 0; j < blockCount; j++) {
						if (j == 0) {
							// 读取加密扇区的第一个加密块的值
							user_name = mClassic.readBlock(blockIndex);
						} else if (j == 1) {
							// 读取加密扇区的第二个加密块的值
							user_pass = mClassic.readBlock(blockIndex);
						}
						++blockIndex;
					}
					// 已读取到用户信息，退出循环
					Log.e(TAG, "readData() the sector == " +i);
					// The 16-byte blocks are decoded with the platform charset, so zero padding
					// from reWriteByteArray stays as trailing NUL characters.
					userInfo[0] = new String(user_name);
					Log.e(TAG, "userName == "+user_name);
					userInfo[1] = new String(user_pass);
					Log.e(TAG, "userPass == "+user_pass);
					break;
				}
			}
		} catch (IOException e) {
			// userInfo is still {"",""} here, because it is filled only after both blocks are
			// read; that same pair is reported with readOk true when no sector opens.
			readOk = false;
			try {
				mClassic.close();
			} catch (IOException e1) {
			}
			e.printStackTrace();
		}
		// The callback fires after the card is closed, in every outcome, on the thread that called
		// readData.
		try {
			mClassic.close();
		} catch (IOException e) {

		}
		// 触发读取nfc卡信息的完成事件
		nfcReadOver.readOver(readOk, userInfo);
	}
	
	public MifareClassic getMifareClassic(){
		return mClassic;
	}
}
