package com.calredor.sampleapp.vision;

/**
 * Lets a timeline scroll bar ask the adapter for header text and an estimate of positions from
 * scroll distance.
 */
public interface OnTimelineScrollUpdate {

    /**
     * Called when header is updated for the particular position
     * @param position
     */
    String onHeaderUpdate(final int position);

    /**
     * Returns total data containing height
     */
    float getTotalDataProbableHeight();

    /**
     * Returns a probable position from given distance to be supplied
     * @param dy
     */
    int getProbablePositionFromDistance(float dy);
}
