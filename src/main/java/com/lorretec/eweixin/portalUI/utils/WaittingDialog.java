package com.lorretec.eweixin.portalUI.utils;

/**
 * 等待框，与com.lorretec.common.ui.WaittingDialog为同一个（静态方法继承自它）
 */
public class WaittingDialog extends com.lorretec.common.ui.WaittingDialog {
}
