/*
 * Serializable record of one image: id, thumbnail path, full path and selection flag.
 */
package com.lorretec.eweixin.portalUI.chat.util;

import java.io.Serializable;

/**
 * 图像实例类
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
