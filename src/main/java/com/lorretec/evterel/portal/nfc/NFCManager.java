package com.lorretec.evterel.portal.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

// You can use the NFCManager class to get INFCBase for nfc type
public class NFCManager {

	private boolean isNFCLogin = true;
	private boolean fromNFC = false;
	private boolean changeModle = false;
	private String[] userInfo;
	
	private static NFCManager instance = new NFCManager();
	private NFCManager () { };
	
	public static NFCManager getInstance(){
		return instance;
	}
	
	public INFCBase getNfcType(String techType, Tag tag){
		
		if( techType == null){
			return null;
		}
		
		if( techType.equals(MifareClassic.class.getName())){
			return new NFCMifareClassic(tag);
		}
		
		return null;
	}

	/**
	 * 用户使用的登录方式标志<br>
	 * true：NFC登录 false：密码登录
	 * 
	 * @param isNFCLogin
	 */
	public void setIsNFCLogin(boolean isNFCLogin) {
		this.isNFCLogin = isNFCLogin;
	}

	/**
	 * 获取用户使用的登录方式标志<br>
	 * 
	 * @return <true>NFC登录 <false>密码登录
	 */
	public boolean getIsNFCLogin() {
		return this.isNFCLogin;
	}

	/**
	 * fromNFC：标志首页是否是NFC新产生
	 * 
	 * @param fromNFC
	 */
	public void setfromNFC(boolean fromNFC) {
		this.fromNFC = fromNFC;
	}

	/**
	 * 获取fromNFC的标志
	 * 
	 * @return <true>是NFC新产生 <false>不是
	 */
	public boolean getfromNFC() {
		return this.fromNFC;
	}

	/**
	 * 用户使用模式切换的标志
	 * 
	 * @param changeModle
	 *            true:切换模式 false：非模式切换
	 */
	public void setchangeModle(boolean changeModle) {
		this.changeModle = changeModle;
	}

	/**
	 * 获取模式切换的标志
	 * 
	 * @return <true>模式切换 <false>非模式切换
	 */
	public boolean getchangeModle() {
		return this.changeModle;
	}
	/**
	 * 保存用户名和密码
	 * @param userInfo
	 */
	public void setUserInfo(String [] userInfo){
		this.userInfo = userInfo;
	}
	/**
	 * 获取用户名和密码
	 * @return String[] UserInfo
	 */
	public String [] getUserInfo(){
		return this.userInfo;
	}
}
