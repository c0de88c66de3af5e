package com.lorretec.eweixin.util;

import java.util.Locale;

public class FileUtil {
	/**
	 * 把以KB计的大小格式化为带单位前缀的文字（调用者再加"B"），如512K、1.5M、2.3G
	 */
	public static String getFormatSize(long kb){
		if(kb < 1024)
			return kb + "K";
		if(kb < 1024 * 1024)
			return String.format(Locale.US, "%.1fM", kb / 1024.0);
		return String.format(Locale.US, "%.1fG", kb / (1024.0 * 1024));
	}
}
