/*
 * An immutable box whose values are fixed by the constructor. The constructor takes top before
 * left, so callers must not pass x first. The right edge is left plus width; for example, left 40
 * and width 100 end at 140.
 */
package com.calredor.sampleapp.vision.data;

/**
 * A face (or object) box in image pixels: its top-left corner and its size.
 */
public class FaceRectangle {
    private int top;
    private int left;
    private int width;
    private int height;

    public FaceRectangle(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
