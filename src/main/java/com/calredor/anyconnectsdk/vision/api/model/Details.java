/*
 * Gson model holding untyped landmark and celebrety values, filled with whatever JSON structure
 * Gson finds.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

public class Details{

	@SerializedName("landmark")
	private Object landmark;

	@SerializedName("celebrety")
	private Object celebrety;

	public Object getLandmark(){
		return landmark;
	}

	public Object getCelebrety(){
		return celebrety;
	}
}
