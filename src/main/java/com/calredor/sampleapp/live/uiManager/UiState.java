/*
 * Holds the live-view layout state: a count of data points, the UiType chosen from it, and the
 * listeners to tell of changes. increaseDataPointCount and decreaseDataPointCountBy recompute the
 * type, but listeners hear of a change only when the caller then calls notifyUiStateChanged or
 * notifyUiDataChanged.
 */
package com.calredor.sampleapp.live.uiManager;

import java.util.ArrayList;
import java.util.List;

public class UiState {
    private List<UiStateChangeListener> listeners = new ArrayList<>();
    private UiType uiType = UiType.ZeroImage;
    private int dataPoint = 0;

    @Override
    public String toString() {
        return "UiState{" +
                "uiType=" + uiType +
                ", dataPoint=" + dataPoint +
                '}';
    }

    /**
     * Sets the count without recomputing uiType, so the two can disagree until the next increase
     * or decrease.
     */
    public void setDataPoint(int dataPoint) {
        this.dataPoint = dataPoint;
    }
    public int getDataPoint() {return dataPoint;}

    public void setUiType(UiType uiType) {
        this.uiType = uiType;
    }
    public UiType getUiType() {
        return uiType;
    }

    public void increaseDataPointCount() {
        dataPoint++;
        updateUiStateByDataPointCount();
    }

    /**
     * Maps the count to a layout, reading orientation at this moment, so a later rotation changes
     * nothing until the count changes again. Example: 3 gives FourImage in landscape and
     * ThreeImage in portrait, and 12 gives SixteenImage or TenImage. Zero, negative counts and any
     * count above 16 fall to ZeroImage.
     */
    private void updateUiStateByDataPointCount() {

        switch (dataPoint) {
            case 1:
                uiType = UiType.OneImage;
                break;
            case 2:
                uiType = UiType.TwoImage;
                break;
            case 3:
                if(OrientationInfo.isInLandscapeMode()){
                    uiType = UiType.FourImage;
                } else {
                    uiType = UiType.ThreeImage;
                }
                break;
            case 4:
                uiType = UiType.FourImage;
                break;
            case 5:
                if(OrientationInfo.isInLandscapeMode()){
                    uiType = UiType.NineImage;
                } else {
                    uiType = UiType.FiveImage;
                }
                break;
            case 6:
            case 7:
                if(OrientationInfo.isInLandscapeMode()){
                    uiType = UiType.NineImage;
                } else {
                    uiType = UiType.SevenImage;
                }
                break;
            case 8:
            case 9:
                if(OrientationInfo.isInLandscapeMode()){
                    uiType = UiType.NineImage;
                } else {
                    uiType = UiType.TenImage;
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                if(OrientationInfo.isInLandscapeMode()){
                    uiType = UiType.SixteenImage;
                } else {
                    uiType = UiType.TenImage;
                }
                break;
            default:
                uiType = UiType.ZeroImage;
        }
    }

    public void notifyUiStateChanged() {
        for (UiStateChangeListener listener : listeners) {
            listener.onUiStateChanged(this);
        }
    }

    /**
     * Passes the given number straight through to every listener and does not touch the stored
     * count.
     */
    public void notifyUiDataChanged (int removedDataPoint) {
        for (UiStateChangeListener listener : listeners) {
            listener.onUiDataChanged(removedDataPoint);
        }
    }

    public void addUiStateChangeListener(UiStateChangeListener listener){
        listeners.add(listener);
    }

    /**
     * There is no lower bound: removing 5 from a count of 3 leaves -2, which maps to ZeroImage.
     */
    public void decreaseDataPointCountBy(int countOfDataRemove){
        dataPoint = dataPoint - countOfDataRemove;
        updateUiStateByDataPointCount();
    }
}
