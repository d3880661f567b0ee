/*
 * A read-only record of a detected object: the constructor sets its ids, image URL and
 * FaceRectangle, and no setter exists. The rectangle is held by reference, not copied, though
 * FaceRectangle itself cannot change.
 */
package com.calredor.sampleapp.vision.data;

/**
 * One detected object, keyed by its object id and tied to the camera (endpoint) it came from.
 */
public class VisionThing {
    private String objectId;
    private String cameraId;
    private String imageUrl;
    private FaceRectangle faceRectangle;

    public VisionThing(String objectId, String cameraId, String imageUrl, FaceRectangle faceRectangle) {
        this.objectId = objectId;
        this.cameraId = cameraId;
        this.imageUrl = imageUrl;
        this.faceRectangle = faceRectangle;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FaceRectangle getFaceRectangle() {
        return faceRectangle;
    }
}
