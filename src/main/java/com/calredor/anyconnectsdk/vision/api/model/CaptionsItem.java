/*
 * Gson model of one image caption: its text and a confidence value, both kept as strings.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

public class CaptionsItem{

	@SerializedName("confidence")
	private String confidence;

	@SerializedName("text")
	private String text;

	public String getConfidence(){
		return confidence;
	}

	public String getText(){
		return text;
	}
}
