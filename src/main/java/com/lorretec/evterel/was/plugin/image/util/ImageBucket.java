/*
 * Plain serializable holder for a named group of images: the group's name, its image list and a
 * count.
 */
package com.lorretec.evterel.was.plugin.image.util;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int count = 0;   //数量
	public String bucketName;//名称
	public List<ImageItem> imageList;//图片列表
}
