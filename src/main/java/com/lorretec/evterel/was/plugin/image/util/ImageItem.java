/*
 * Serializable record for one image: its ID, thumbnail and full paths, and a selection flag.
 */
package com.lorretec.evterel.was.plugin.image.util;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
