package com.lorretec.eweixin.portalUI.main.ios7style;

/**
 * PageScrolView翻页回调
 */
public interface OnflingListenr {
	/**
	 * @param current 翻到的页号(从0开始)
	 */
	void onFling(int current);
}
