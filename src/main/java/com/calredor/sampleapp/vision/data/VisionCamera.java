/*
 * A read-only pair of endpoint id and display name, both set once by the constructor and never
 * changed.
 */
package com.calredor.sampleapp.vision.data;

/**
 * A camera (device endpoint) known to the vision pages, keyed by its endpoint id.
 */
public class VisionCamera {
    private String id;
    private String name;

    public VisionCamera(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
