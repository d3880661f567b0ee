/*
 * Gson model of one image tag: a name and a confidence value kept as a string.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

public class TagsItem{

	@SerializedName("confidence")
	private String confidence;

	@SerializedName("name")
	private String name;

	public String getConfidence(){
		return confidence;
	}

	public String getName(){
		return name;
	}
}
