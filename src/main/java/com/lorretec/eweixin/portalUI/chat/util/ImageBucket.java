/*
 * Serializable holder grouping a named list of image items with a count field.
 */
package com.lorretec.eweixin.portalUI.chat.util;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
	/**
	 * 图像Bucket类
	 */
	private static final long serialVersionUID = 1L;
	public int count = 0;
	public String bucketName;
	
	public List<ImageItem> imageList;
}
