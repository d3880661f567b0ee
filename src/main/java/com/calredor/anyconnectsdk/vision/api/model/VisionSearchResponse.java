/*
 * Gson model of one page of event search results: the matched events, plus the token used to
 * request the next page.
 */
package com.calredor.anyconnectsdk.vision.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisionSearchResponse {

	@SerializedName("nextPageToken")
	private String nextPageToken;

	@SerializedName("identifyValList")
	private List<Event> identifyValList;

	public String getNextPageToken() {
		return nextPageToken;
	}

	public List<Event> getIdentifyValList() {
		return identifyValList;
	}
}
