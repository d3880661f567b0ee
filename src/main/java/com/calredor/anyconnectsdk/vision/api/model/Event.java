/*
 * Gson model of one vision event, which VisionDataSearchApi decodes from the Base64 JSON in each
 * response entry. Fields typed Object accept whatever JSON shape arrives, as maps, lists or
 * primitives, while imageAnalytics maps to the typed ImageAnalytics classes. Fields missing from
 * the JSON stay null, or 0 for the time.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

public class Event{

	@SerializedName("endpointId")
	private String endpointId;

	@SerializedName("groupId")
	private String groupId;

	@SerializedName("label")
	private String label;

	@SerializedName("imagerId")
	private String imagerId;

	@SerializedName("faceRectangleList")
	private Object faceRectangleList;

	@SerializedName("identifiedCandidateList")
	private Object identifiedCandidateList;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("recordingUrl")
	private Object recordingUrl;

	/**
	 * VisionDataSearchApi treats this as seconds: it compares it with the stored cut-off and
	 * multiplies it by 1000 for logging.
	 */
	@SerializedName("endpointReportedTime")
	private long endpointReportedTime;

	@SerializedName("timestamp")
	private String timestamp;

	@SerializedName("imagerName")
	private String imagerName;

	@SerializedName("personId")
	private Object personId;

	@SerializedName("containerId")
	private String containerId;

	@SerializedName("imageAnalytics")
	private ImageAnalytics imageAnalytics;

	@SerializedName("objectId")
	private Object objectId;

	public long getEndpointReportedTime() {
		return endpointReportedTime;
	}

	public String getEndpointId() {
		return endpointId;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Returns the String label under the declared type Object.
	 */
	public Object getLabel() {
		return label;
	}

	public String getImagerId() {
		return imagerId;
	}

	public Object getFaceRectangleList() {
		return faceRectangleList;
	}

	public Object getIdentifiedCandidateList() {
		return identifiedCandidateList;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Object getRecordingUrl() {
		return recordingUrl;
	}

	public String getImagerName() {
		return imagerName;
	}

	public Object getPersonId() {
		return personId;
	}

	public String getContainerId() {
		return containerId;
	}

	public ImageAnalytics getImageAnalytics() {
		return imageAnalytics;
	}

	public Object getObjectId() {
		return objectId;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
