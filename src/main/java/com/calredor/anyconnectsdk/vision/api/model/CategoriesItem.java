/*
 * Gson model of one image category, with a name, a score kept as a string, and details left
 * untyped so that any JSON shape is accepted.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

public class CategoriesItem{

	@SerializedName("details")
	private Object details;

	@SerializedName("name")
	private String name;

	@SerializedName("score")
	private String score;

	public String getScore(){
		return score;
	}

	public String getName(){
		return name;
	}

	public Object getDetails(){
		return details;
	}

}
