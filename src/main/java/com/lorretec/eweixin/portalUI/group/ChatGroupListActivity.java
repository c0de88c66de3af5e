package com.lorretec.eweixin.portalUI.group;

/**
 * 聊天群界面,废弃
 *
 */
public class ChatGroupListActivity {

}
