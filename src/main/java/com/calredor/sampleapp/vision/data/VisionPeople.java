/*
 * Holds one recognised face: its id, the endpoint it was seen on, an image URL and the face
 * rectangle, with its display name resolved on demand from the label map in VisionUtils.
 */
package com.calredor.sampleapp.vision.data;

import android.text.TextUtils;

import com.calredor.sampleapp.vision.VisionUtils;

public class VisionPeople {
    private String id;
    private String endPointId;
    private FaceRectangle faceRectangle;
    private String imageUrl;

    public VisionPeople(String id, String endPointId, String imageUrl, FaceRectangle faceRectangle) {
        this.id = id;
        this.endPointId = endPointId;
        this.imageUrl = imageUrl;
        this.faceRectangle = faceRectangle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Changes the id used for label lookup, but not the key this object is stored under in
        // VisionUtils.
        this.id = id;
    }

    public String getName() {
        // Looked up on each call, so a later updateLabel shows at once; a missing or empty label
        // yields "Unknown".
        String peopleLabel = VisionUtils.getInstance().getLabel(id);
        return TextUtils.isEmpty(peopleLabel) ? "Unknown" : peopleLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(String endPointId) {
        this.endPointId = endPointId;
    }

    public void setFaceRectangle(FaceRectangle faceRectangle) {
        this.faceRectangle = faceRectangle;
    }

    public FaceRectangle getFaceRectangle() {
        return faceRectangle;
    }
}
