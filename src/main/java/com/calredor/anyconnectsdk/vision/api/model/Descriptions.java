/*
 * Gson model that groups caption items with plain string tags; Gson leaves absent fields unset, so
 * a missing list stays null.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Descriptions{

	@SerializedName("captions")
	private List<CaptionsItem> captions;

	@SerializedName("tags")
	private List<String> tags;

	public List<CaptionsItem> getCaptions(){
		return captions;
	}

	public List<String> getTags(){
		return tags;
	}
}
