/*
 * Copies eight properties of one SensorLogData (a text and a visibility for each of four logs)
 * into four TextViews, and keeps them current as the object or its properties change.
 * setSensorLogData and property notifications only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes the bits, reads only the properties whose bits are set and writes
 * only the matching views. Bit 0 stands for the whole object, bits 1 to 8 for single properties
 * and bit 9 for invalidateAll. Every update mask combines its property bit with bits 0 and 9, and
 * all flag access happens under the instance lock.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.sensor.log.SensorLogData;

/**
 * Maps sensorLogData onto the four sensor logs: each log's text and visibility has its own dirty
 * bit, so a change to one property rewrites only its own view.
 */
public class FragmentSensorLogBindingImpl extends FragmentSensorLogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is needed because every bound view is tagged, so mapBindings finds all five
     * slots by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public FragmentSensorLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slots 1 to 4 are the tagged temperature, pressure, humidity and
        // location logs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSensorLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is reserved for watching sensorLogData for property
        // changes.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tags are cleared once mapping is done, leaving the views' tag property free;
        // the root then receives this binding as its tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 9 is part of every update mask, so a full invalidation rewrites all eight
                // view properties on the next pass.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id names sensorLogData. Any other id returns false, so the caller
        // knows the variable was not taken.
        if (38 == variableId) {
            setSensorLogData((SensorLogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSensorLogData(@Nullable SensorLogData SensorLogData) {
        // Moves the property listener from the previous object to the new one in slot 0, so
        // notifications from the old object stop reaching onFieldChange. Passing null just drops
        // the old listener.
        updateRegistration(0, SensorLogData);
        this.mSensorLogData = SensorLogData;
        synchronized(this) {
            // Bit 0 is in every mask, so replacing the object refreshes all four texts and
            // visibilities.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that the sensorLogData variable changed;
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other localFieldId is ignored and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSensorLogData((SensorLogData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSensorLogData(SensorLogData SensorLogData, int fieldId) {
        // A property id of 0 means every property may have changed, so it sets bit 0 just as a new
        // object does. Each other recognised id sets the single bit that the flag mapping lists
        // for it. Returning true makes the base class schedule a rebind, while an unrecognised id
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags in one locked step. A change arriving while views are
        // being written therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all eight reads in this pass use the same object even if
        // setSensorLogData runs meanwhile.
        SensorLogData sensorLogData = mSensorLogData;
        java.lang.String sensorLogDataTemperatureData = null;
        int sensorLogDataTemperatureLogVisibility = 0;
        java.lang.String sensorLogDataPressureData = null;
        int sensorLogDataPressureLogVisibility = 0;
        java.lang.String sensorLogDataHumidityData = null;
        int sensorLogDataHumidityLogVisibility = 0;
        java.lang.String sensorLogDataLocationData = null;
        int sensorLogDataLocationLogVisibility = 0;

        // 0x3ff covers all ten bits; each property below is read only when its own bit, bit 0 or
        // bit 9 is set.
        if ((dirtyFlags & 0x3ffL) != 0) {

            if ((dirtyFlags & 0x203L) != 0) {

                // With a null object the defaults stay, which gives null text and visibility 0,
                // the value View treats as VISIBLE.
                if (sensorLogData != null) {
                    // read sensorLogData.temperatureData
                    sensorLogDataTemperatureData = sensorLogData.getTemperatureData();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.temperatureLogVisibility
                    sensorLogDataTemperatureLogVisibility = sensorLogData.getTemperatureLogVisibility();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.pressureData
                    sensorLogDataPressureData = sensorLogData.getPressureData();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.pressureLogVisibility
                    sensorLogDataPressureLogVisibility = sensorLogData.getPressureLogVisibility();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.humidityData
                    sensorLogDataHumidityData = sensorLogData.getHumidityData();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.humidityLogVisibility
                    sensorLogDataHumidityLogVisibility = sensorLogData.getHumidityLogVisibility();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.locationData
                    sensorLogDataLocationData = sensorLogData.getLocationData();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                if (sensorLogData != null) {
                    // read sensorLogData.locationLogVisibility
                    sensorLogDataLocationLogVisibility = sensorLogData.getLocationLogVisibility();
                }
            }
        }
        // Writes use the same masks as the reads, so a view is written only when its value was
        // just read. For example, a pressureData notification sets only 0x8, so 0x209 is the only
        // mask that matches and only mboundView2's text is set.
        if ((dirtyFlags & 0x203L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, sensorLogDataTemperatureData);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            this.mboundView1.setVisibility(sensorLogDataTemperatureLogVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sensorLogDataPressureData);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.mboundView2.setVisibility(sensorLogDataPressureLogVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, sensorLogDataHumidityData);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.mboundView3.setVisibility(sensorLogDataHumidityLogVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, sensorLogDataLocationData);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.mboundView4.setVisibility(sensorLogDataLocationLogVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sensorLogData
        flag 1 (0x2L): sensorLogData.temperatureData
        flag 2 (0x4L): sensorLogData.temperatureLogVisibility
        flag 3 (0x8L): sensorLogData.pressureData
        flag 4 (0x10L): sensorLogData.pressureLogVisibility
        flag 5 (0x20L): sensorLogData.humidityData
        flag 6 (0x40L): sensorLogData.humidityLogVisibility
        flag 7 (0x80L): sensorLogData.locationData
        flag 8 (0x100L): sensorLogData.locationLogVisibility
        flag 9 (0x200L): null
    flag mapping end*/
}
