/*
 * Data-binding model for a section showing people, things and camera lists: it keeps a visibility
 * value for each list and for each list's view-more button, plus a title per list that can carry
 * an item count. Each setter stores the value and calls notifyPropertyChanged with a fixed numeric
 * property id so bound views re-read the matching @Bindable getter. All visibilities start as
 * View.GONE.
 */
package com.calredor.sampleapp.vision.data;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

public class VisionData extends BaseObservable {

    private int viewMoreButtonPeopleVisibility = View.GONE;
    private int viewMoreButtonThingsVisibility = View.GONE;
    private int viewMoreButtonCameraVisibility = View.GONE;

    private int visionPeopleVisibility = View.GONE;
    private int visionThingsVisibility = View.GONE;
    private int visionCameraVisibility = View.GONE;

    /**
     * Initial titles are the plain resource strings with no count.
     */
    private String textVisionPeople = Supplier.getString(R.string.people);
    private String textVisionThings = Supplier.getString(R.string.things);
    private String textVisionCameras = Supplier.getString(R.string.devices);

    @Bindable
    public int getViewMoreButtonPeopleVisibility() {
        return viewMoreButtonPeopleVisibility;
    }

    public void setViewMoreButtonPeopleVisibility(int isVisible) {
        this.viewMoreButtonPeopleVisibility = isVisible;
        // This id must stay paired with this getter's binding id; a different id would refresh
        // another bound property instead.
        notifyPropertyChanged(62);
    }

    @Bindable
    public int getViewMoreButtonThingsVisibility() {
        return viewMoreButtonThingsVisibility;
    }

    public void setViewMoreButtonThingsVisibility(int isVisible) {
        this.viewMoreButtonThingsVisibility = isVisible;
        notifyPropertyChanged(63);
    }

    @Bindable
    public int getViewMoreButtonCameraVisibility() {
        return viewMoreButtonCameraVisibility;
    }

    public void setViewMoreButtonCameraVisibility(int isVisible) {
        this.viewMoreButtonCameraVisibility = isVisible;
        notifyPropertyChanged(61);
    }

    @Bindable
    public int getVisionPeopleVisibility() {
        return visionPeopleVisibility;
    }

    public void setVisionPeopleVisibility(int visionPeopleVisibility) {
        this.visionPeopleVisibility = visionPeopleVisibility;
        notifyPropertyChanged(65);
    }

    @Bindable
    public int getVisionThingsVisibility() {
        return visionThingsVisibility;
    }

    public void setVisionThingsVisibility(int visionThingsVisibility) {
        this.visionThingsVisibility = visionThingsVisibility;
        notifyPropertyChanged(66);
    }

    @Bindable
    public int getVisionCameraVisibility() {
        return visionCameraVisibility;
    }

    public void setVisionCameraVisibility(int visionCameraVisibility) {
        this.visionCameraVisibility = visionCameraVisibility;
        notifyPropertyChanged(64);
    }

    @Bindable
    public String getTextVisionPeople() {
        return textVisionPeople;
    }

    public void setTextVisionPeople(int count) {
        // The base text is reloaded on every call so counts never pile up: a count of 3 gives the
        // people text followed by "(3)", 0 gives the bare text, and any other nonzero value,
        // negatives included, is appended the same way.
        textVisionPeople = Supplier.getString(R.string.people);
        if (count != 0)
            textVisionPeople += ("(" + count + ")");
        notifyPropertyChanged(55);
    }

    @Bindable
    public String getTextVisionThings() {
        return textVisionThings;
    }

    public void setTextVisionThings(int count) {
        // Same rule as setTextVisionPeople: base text plus "(count)" when count is nonzero.
        textVisionThings = Supplier.getString(R.string.things);
        if (count != 0)
            textVisionThings += ("(" + count + ")");
        notifyPropertyChanged(56);
    }

    @Bindable
    public String getTextVisionCameras() {
        return textVisionCameras;
    }

    public void setTextVisionCameras(int count) {
        // Same rule for the devices text, e.g. count 2 appends "(2)".
        textVisionCameras = Supplier.getString(R.string.devices);
        if (count != 0)
            textVisionCameras += ("(" + count + ")");
        notifyPropertyChanged(54);
    }
}
