/*
 * Keeps four checkboxes and a SettingsData in two-way sync and holds the toolbar and spinner as
 * plain references. Changes are recorded as bits in mDirtyFlags under this object's lock. The base
 * class later runs executeBindings, which takes and clears the bits: 0x1 means the data object was
 * replaced, and 0x2 means a full refresh that also installs the checked-state listeners. Each
 * listener reads its checkbox and writes the value back through the matching SettingsData setter,
 * so taps flow into the settings object and setData flows out to the views.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.settings.SettingsData;

public class ActivitySettingForDemoBindingImpl extends ActivitySettingForDemoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Views without expressions are found by id: toolBar fills slot 5 and spDataFetchFrequency slot
   * 6, while slots 0 to 4 come from the tags on the root and the four checkboxes.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolBar, 5);
    sViewsWithIds.put(R.id.spDataFetchFrequency, 6);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Runs when sGps changes state, once setListeners has wired it in, and copies the checked value
   * into mData via setFetchGps; while mData is null the change is simply dropped.
   */
  private InverseBindingListener sGpsandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of data.fetchGps
      //         is data.setFetchGps((boolean) callbackArg_0)
      boolean callbackArg_0 = sGps.isChecked();
      // localize variables for thread safety
      // data != null
      boolean dataJavaLangObjectNull = false;
      // data
      SettingsData data = mData;

      dataJavaLangObjectNull = (data) != (null);
      if (dataJavaLangObjectNull) {


        data.setFetchGps(((boolean) (callbackArg_0)));
      }
    }
  };
  /**
   * Same round trip as the sGps listener, for sHumidity and setFetchHumidity.
   */
  private InverseBindingListener sHumidityandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of data.fetchHumidity
      //         is data.setFetchHumidity((boolean) callbackArg_0)
      boolean callbackArg_0 = sHumidity.isChecked();
      // localize variables for thread safety
      // data != null
      boolean dataJavaLangObjectNull = false;
      // data
      SettingsData data = mData;

      dataJavaLangObjectNull = (data) != (null);
      if (dataJavaLangObjectNull) {


        data.setFetchHumidity(((boolean) (callbackArg_0)));
      }
    }
  };
  /**
   * Same round trip as the sGps listener, for sPressure and setFetchPressure.
   */
  private InverseBindingListener sPressureandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of data.fetchPressure
      //         is data.setFetchPressure((boolean) callbackArg_0)
      boolean callbackArg_0 = sPressure.isChecked();
      // localize variables for thread safety
      // data != null
      boolean dataJavaLangObjectNull = false;
      // data
      SettingsData data = mData;

      dataJavaLangObjectNull = (data) != (null);
      if (dataJavaLangObjectNull) {


        data.setFetchPressure(((boolean) (callbackArg_0)));
      }
    }
  };
  /**
   * Same round trip as the sGps listener, for sTemperature and setFetchTemperature.
   */
  private InverseBindingListener sTemperatureandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of data.fetchTemperature
      //         is data.setFetchTemperature((boolean) callbackArg_0)
      boolean callbackArg_0 = sTemperature.isChecked();
      // localize variables for thread safety
      // data != null
      boolean dataJavaLangObjectNull = false;
      // data
      SettingsData data = mData;

      dataJavaLangObjectNull = (data) != (null);
      if (dataJavaLangObjectNull) {


        data.setFetchTemperature(((boolean) (callbackArg_0)));
      }
    }
  };
  // dirty flag
  private  long mDirtyFlags = -1L;

  /**
   * mapBindings walks the inflated tree and fills an array of 7 slots, indexes 0 to 6, which the
   * private constructor casts to view types.
   */
  public ActivitySettingForDemoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivitySettingForDemoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the constructor's order, not slot order: sGps is slot 1, sTemperature 2,
    // sHumidity 3 and sPressure 4. The 0 matches onFieldChange tracking no fields.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[1]
        , (CheckBox) bindings[3]
        , (CheckBox) bindings[4]
        , (CheckBox) bindings[2]
        , (Spinner) bindings[6]
        , (androidx.appcompat.widget.Toolbar) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the lookup tags on the bound views, then setRootTag records this binding on the root
    // view.
    this.mboundView0.setTag(null);
    this.sGps.setTag(null);
    this.sHumidity.setTag(null);
    this.sPressure.setTag(null);
    this.sTemperature.setTag(null);
    setRootTag(root);
    // The field starts at -1L, and this call overwrites it with 0x2, so the first pass both pushes
    // values and installs the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing, so a pending 0x1 is dropped; that loses nothing, because 0x2
      // alone already passes the 0x3 test in executeBindings.
      mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings instead of running it now, so several changes in a row share one
    // pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Stays true from construction until an executeBindings pass zeroes the flags.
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
    // Accepts only the id that setData also passes to notifyPropertyChanged; any other id returns
    // false and stores nothing. A value that is not a SettingsData throws ClassCastException.
    if (18 == variableId) {
      setData((SettingsData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable SettingsData Data) {
    this.mData = Data;
    synchronized(this) {
      // ORing keeps a queued 0x2, so an earlier full refresh still installs the listeners.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so edits made inside SettingsData do not refresh the checkboxes;
    // only setData or invalidateAll does.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing in one locked step means a setData arriving during this pass leaves
      // fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean dataFetchHumidity = false;
    boolean dataFetchTemperature = false;
    boolean dataFetchPressure = false;
    boolean dataFetchGps = false;
    boolean dataJavaLangObjectNull = false;
    com.calredor.sampleapp.settings.SettingsData data = mData;

    dataJavaLangObjectNull = (data) != (null);
    // With a redraw due but data null, the four booleans keep false, so every checkbox ends up
    // unchecked.
    if ((dirtyFlags & 0x3L) != 0 && dataJavaLangObjectNull) {




      dataFetchHumidity = data.getFetchHumidity();
      dataFetchTemperature = data.getFetchTemperature();
      dataFetchPressure = data.getFetchPressure();
      dataFetchGps = data.getFetchGps();
    }

    if ((dirtyFlags & 0x3L) != 0) {

        // CompoundButtonBindingAdapter.setChecked skips views already in the requested state. Only
        // changed checkboxes fire their listeners, which then write the same value back to mData.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sGps, dataFetchGps);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sHumidity, dataFetchHumidity);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sPressure, dataFetchPressure);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sTemperature, dataFetchTemperature);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // Runs only on a full refresh: with flags 0x1 alone the block above runs and this one is
      // skipped. The null argument means no app-supplied OnCheckedChangeListener is chained.
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sGps, (null), sGpsandroidCheckedAttrChanged);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sHumidity, (null), sHumidityandroidCheckedAttrChanged);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sPressure, (null), sPressureandroidCheckedAttrChanged);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sTemperature, (null), sTemperatureandroidCheckedAttrChanged);
    }
  }

}
