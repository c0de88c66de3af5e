/*
 * Holds one public_srv_menu row; type is compared with the three MENU_TYPE constants, and
 * isParentMenu checks for type 1.
 */
package com.lorretec.eweixin.portal.publicserver;

public class PublicSrvMenu {
	public static final int MENU_TYPE_PARENT = 1;
	public static final int MENU_TYPE_URL = 2;
	public static final int MENU_TYPE_COMMOND = 3;
	
	public String sid;
	public int level;
	public int type;
	public String showText;
	public String value;
	
	public boolean isParentMenu(){
		return type == MENU_TYPE_PARENT;
	}
}
