/*
 * Gson model of the image analysis attached to an event. categories, descriptions and tags map to
 * typed item classes, while most other fields stay untyped Objects so any JSON shape is kept.
 * Fields absent from the JSON remain null.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageAnalytics{

	@SerializedName("metadata")
	private Metadata metadata;

	@SerializedName("color")
	private Object color;

	@SerializedName("adult")
	private Object adult;

	@SerializedName("requestId")
	private String requestId;

	@SerializedName("objects")
	private Object objects;

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	/**
	 * Each face entry stays an untyped value.
	 */
	@SerializedName("faces")
	private List<Object> faces;

	@SerializedName("descriptions")
	private Descriptions descriptions;

	@SerializedName("imageType")
	private Object imageType;

	@SerializedName("brands")
	private Object brands;

	@SerializedName("tags")
	private List<TagsItem> tags;

	public Metadata getMetadata() {
		return metadata;
	}

	public Object getBrands() {
		return brands;
	}

	public Object getColor() {
		return color;
	}

	public String getRequestId() {
		return requestId;
	}

	public Object getObjects() {
		return objects;
	}

	public List<CategoriesItem> getCategories() {
		return categories;
	}

	public Object getAdult() {
		return adult;
	}

	public List<Object> getFaces() {
		return faces;
	}

	public Descriptions getDescriptions() {
		return descriptions;
	}

	public Object getImageType() {
		return imageType;
	}

	public List<TagsItem> getTags() {
		return tags;
	}
}
