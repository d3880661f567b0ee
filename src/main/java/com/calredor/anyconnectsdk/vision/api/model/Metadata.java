/*
 * Read-only Gson model whose fields are set by reflection during parsing; it has no setters and no
 * checks, so a negative width is kept as given.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the analysed image's size and format. Any missing field is null or 0.
 */
public class Metadata{

	@SerializedName("width")
	private int width;

	@SerializedName("height")
	private int height;

	@SerializedName("format")
	private String format;

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	public String getFormat(){
		return format;
	}
}
