/*
 * Picks the data binding class for one of this app's layouts, given a layout resource id and an
 * inflated view. A static table turns each resource id into a small local number, and a switch on
 * that number checks the root view's tag string to choose the class: the portrait binding, or for
 * three layouts a landscape one. Two more static tables answer the reverse questions: which layout
 * a tag string belongs to, and which property name a numeric binding property id stands for. The
 * tables are filled once when each class loads and are only read after that.
 */
package com.calredor.sampleapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.databinding.AclDetailsUserItemBindingImpl;
import com.calredor.sampleapp.databinding.ActivityBluetoothPairingDeviceListBindingImpl;
import com.calredor.sampleapp.databinding.ActivityCameraOnboradBindingImpl;
import com.calredor.sampleapp.databinding.ActivityCameraOnboradHalfScreenBindingImpl;
import com.calredor.sampleapp.databinding.ActivityFourStreamBindingImpl;
import com.calredor.sampleapp.databinding.ActivityLiveStreamingBindingImpl;
import com.calredor.sampleapp.databinding.ActivityLiveStreamingBindingLandImpl;
import com.calredor.sampleapp.databinding.ActivityLiveViewBindingImpl;
import com.calredor.sampleapp.databinding.ActivityLiveViewBindingLandImpl;
import com.calredor.sampleapp.databinding.ActivityLoginBindingImpl;
import com.calredor.sampleapp.databinding.ActivityProfileBindingImpl;
import com.calredor.sampleapp.databinding.ActivitySettingForDemoBindingImpl;
import com.calredor.sampleapp.databinding.ActivityStream101BindingImpl;
import com.calredor.sampleapp.databinding.ActivityStream102BindingImpl;
import com.calredor.sampleapp.databinding.ActivityStream103BindingImpl;
import com.calredor.sampleapp.databinding.BottomSheetWifiSelectBindingImpl;
import com.calredor.sampleapp.databinding.CameraListItemBindingImpl;
import com.calredor.sampleapp.databinding.FragmentAclDetailsHeaderBindingImpl;
import com.calredor.sampleapp.databinding.FragmentAclDetailsListBindingImpl;
import com.calredor.sampleapp.databinding.FragmentAddStreamsBindingImpl;
import com.calredor.sampleapp.databinding.FragmentCameraBindingImpl;
import com.calredor.sampleapp.databinding.FragmentLiveStreamHolderBindingImpl;
import com.calredor.sampleapp.databinding.FragmentLiveStreamsRunningBindingImpl;
import com.calredor.sampleapp.databinding.FragmentLoginDoneBindingImpl;
import com.calredor.sampleapp.databinding.FragmentOnBoardDetailsBindingImpl;
import com.calredor.sampleapp.databinding.FragmentOnboardLayoutBindingImpl;
import com.calredor.sampleapp.databinding.FragmentPairingAppManualBindingImpl;
import com.calredor.sampleapp.databinding.FragmentPairingOptionsBindingImpl;
import com.calredor.sampleapp.databinding.FragmentSensorLogBindingImpl;
import com.calredor.sampleapp.databinding.FragmentStreamListBindingImpl;
import com.calredor.sampleapp.databinding.FragmentTimeLineBindingImpl;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBindingImpl;
import com.calredor.sampleapp.databinding.LayoutStreamStatisticsBindingImpl;
import com.calredor.sampleapp.databinding.LiveViewStreamStatisticsBindingImpl;
import com.calredor.sampleapp.databinding.LiveViewStreamStatisticsBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data binding runtime calls these overrides to turn a layout id or tag into a binding. The
 * switch cases here, the local constants, INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup must
 * list the same layouts, or a layout will resolve in one direction but not the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. The check in
   * getDataBinder treats 0 as "not one of this module's layouts", so no layout may be given 0.
   */
  private static final int LAYOUT_ACLDETAILSUSERITEM = 1;

  private static final int LAYOUT_ACTIVITYBLUETOOTHPAIRINGDEVICELIST = 2;

  private static final int LAYOUT_ACTIVITYCAMERAONBORAD = 3;

  private static final int LAYOUT_ACTIVITYCAMERAONBORADHALFSCREEN = 4;

  private static final int LAYOUT_ACTIVITYFOURSTREAM = 5;

  /**
   * Two layouts share each number from here on, portrait and landscape, told apart only by the tag
   * prefix. The same holds for LAYOUT_LIVEVIEWSTREAMSTATISTICS.
   */
  private static final int LAYOUT_ACTIVITYLIVESTREAMING = 6;

  private static final int LAYOUT_ACTIVITYLIVEVIEW = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYPROFILE = 9;

  private static final int LAYOUT_ACTIVITYSETTINGFORDEMO = 10;

  private static final int LAYOUT_ACTIVITYSTREAM101 = 11;

  private static final int LAYOUT_ACTIVITYSTREAM102 = 12;

  private static final int LAYOUT_ACTIVITYSTREAM103 = 13;

  private static final int LAYOUT_BOTTOMSHEETWIFISELECT = 14;

  private static final int LAYOUT_CAMERALISTITEM = 15;

  private static final int LAYOUT_FRAGMENTACLDETAILSHEADER = 16;

  private static final int LAYOUT_FRAGMENTACLDETAILSLIST = 17;

  private static final int LAYOUT_FRAGMENTADDSTREAMS = 18;

  private static final int LAYOUT_FRAGMENTCAMERA = 19;

  private static final int LAYOUT_FRAGMENTLIVESTREAMHOLDER = 20;

  private static final int LAYOUT_FRAGMENTLIVESTREAMSRUNNING = 21;

  private static final int LAYOUT_FRAGMENTLOGINDONE = 22;

  private static final int LAYOUT_FRAGMENTONBOARDDETAILS = 23;

  private static final int LAYOUT_FRAGMENTONBOARDLAYOUT = 24;

  private static final int LAYOUT_FRAGMENTPAIRINGAPPMANUAL = 25;

  private static final int LAYOUT_FRAGMENTPAIRINGOPTIONS = 26;

  private static final int LAYOUT_FRAGMENTSENSORLOG = 27;

  private static final int LAYOUT_FRAGMENTSTREAMLIST = 28;

  private static final int LAYOUT_FRAGMENTTIMELINE = 29;

  private static final int LAYOUT_FRAGMENTVISIONBASE = 30;

  private static final int LAYOUT_LAYOUTSTREAMSTATISTICS = 31;

  /**
   * This is the highest local number, and it matches the 32 capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below. A new layout takes 33 and needs a matching put in the static
   * block.
   */
  private static final int LAYOUT_LIVEVIEWSTREAMSTATISTICS = 32;

  /**
   * Resource ids are large, unrelated ints, so they are mapped to the dense values 1..32 that the
   * switch in getDataBinder can branch on. The table is sized to its 32 entries so that filling it
   * does not grow the backing arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Each put pairs one resource id with one local constant. If a resource id were put twice, the
    // later put would overwrite the earlier one, and the earlier layout would fall through to
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.acl_details_user_item, LAYOUT_ACLDETAILSUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bluetooth_pairing_device_list, LAYOUT_ACTIVITYBLUETOOTHPAIRINGDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_onborad, LAYOUT_ACTIVITYCAMERAONBORAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_onborad_half_screen, LAYOUT_ACTIVITYCAMERAONBORADHALFSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_four_stream, LAYOUT_ACTIVITYFOURSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_streaming, LAYOUT_ACTIVITYLIVESTREAMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_view, LAYOUT_ACTIVITYLIVEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_for_demo, LAYOUT_ACTIVITYSETTINGFORDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stream_101, LAYOUT_ACTIVITYSTREAM101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stream_102, LAYOUT_ACTIVITYSTREAM102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stream_103, LAYOUT_ACTIVITYSTREAM103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_wifi_select, LAYOUT_BOTTOMSHEETWIFISELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_item, LAYOUT_CAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_acl_details_header, LAYOUT_FRAGMENTACLDETAILSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_acl_details_list, LAYOUT_FRAGMENTACLDETAILSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_streams, LAYOUT_FRAGMENTADDSTREAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera, LAYOUT_FRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_stream_holder, LAYOUT_FRAGMENTLIVESTREAMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_streams_running, LAYOUT_FRAGMENTLIVESTREAMSRUNNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_done, LAYOUT_FRAGMENTLOGINDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_on_board_details, LAYOUT_FRAGMENTONBOARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboard_layout, LAYOUT_FRAGMENTONBOARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing_app_manual, LAYOUT_FRAGMENTPAIRINGAPPMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing_options, LAYOUT_FRAGMENTPAIRINGOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sensor_log, LAYOUT_FRAGMENTSENSORLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stream_list, LAYOUT_FRAGMENTSTREAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_time_line, LAYOUT_FRAGMENTTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vision_base, LAYOUT_FRAGMENTVISIONBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_stream_statistics, LAYOUT_LAYOUTSTREAMSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_view_stream_statistics, LAYOUT_LIVEVIEWSTREAMSTATISTICS);
  }

  /**
   * Returns null for layouts this mapper does not own, so the runtime can try the other mapper
   * that collectDependencies returns. It throws for owned layouts whose root view is missing the
   * tag or carries a tag it does not recognise.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0, not as an exception. For example, R.layout.activity_login gives
    // 8, while a layout id from another module gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive number means the layout belongs here. Everything else skips to the final
    // return null, and the tag is never read.
    if(localizedLayoutId > 0) {
      // The tag identifies which resource folder the inflated layout came from. It is a string
      // such as "layout/activity_login_0" or "layout-land/activity_live_view_0".
      final Object tag = view.getTag();
      // An owned layout without a tag cannot be matched to any binding class, so this fails with
      // RuntimeException rather than returning null. A null return would let the caller think
      // another mapper might handle it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals, so the tag must be exactly one of the listed
      // strings. Any other value, including a different prefix, reaches that case's
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        // The single-variant case: one accepted tag, one binding class, otherwise an exception
        // that names the layout and the tag received.
        case  LAYOUT_ACLDETAILSUSERITEM: {
          // The string literal is placed first, so equals works for any tag type. A tag that is
          // not a String is simply unequal and ends in the exception below.
          if("layout/acl_details_user_item_0".equals(tag)) {
            return new AclDetailsUserItemBindingImpl(component, view);
          }
          // This message is reached when the id is known but the view's tag belongs to a different
          // layout or folder. For example, R.layout.acl_details_user_item inflated with tag
          // "layout/camera_list_item_0" lands here.
          throw new IllegalArgumentException("The tag for acl_details_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLUETOOTHPAIRINGDEVICELIST: {
          if("layout/activity_bluetooth_pairing_device_list_0".equals(tag)) {
            return new ActivityBluetoothPairingDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bluetooth_pairing_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERAONBORAD: {
          if("layout/activity_camera_onborad_0".equals(tag)) {
            return new ActivityCameraOnboradBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_onborad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERAONBORADHALFSCREEN: {
          if("layout/activity_camera_onborad_half_screen_0".equals(tag)) {
            return new ActivityCameraOnboradHalfScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_onborad_half_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOURSTREAM: {
          if("layout/activity_four_stream_0".equals(tag)) {
            return new ActivityFourStreamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_four_stream is invalid. Received: " + tag);
        }
        // Example: R.layout.activity_live_streaming maps to 6. The tag
        // "layout-land/activity_live_streaming_0" then builds
        // ActivityLiveStreamingBindingLandImpl, "layout/activity_live_streaming_0" builds
        // ActivityLiveStreamingBindingImpl, and any other tag throws.
        case  LAYOUT_ACTIVITYLIVESTREAMING: {
          // The landscape string is tested first here, but the two tags never equal each other, so
          // the order of these two checks does not change the result.
          if("layout-land/activity_live_streaming_0".equals(tag)) {
            return new ActivityLiveStreamingBindingLandImpl(component, view);
          }
          // The portrait check is a separate if rather than an else. Only an exact match to this
          // string gets past to the portrait class; a failed match falls through to the throw.
          if("layout/activity_live_streaming_0".equals(tag)) {
            return new ActivityLiveStreamingBindingImpl(component, view);
          }
          // Both variants share one error message, because the local number does not record which
          // folder was expected.
          throw new IllegalArgumentException("The tag for activity_live_streaming is invalid. Received: " + tag);
        }
        // This works like LAYOUT_ACTIVITYLIVESTREAMING: local number 7, with the folder prefix in
        // the tag choosing ActivityLiveViewBindingLandImpl or ActivityLiveViewBindingImpl.
        case  LAYOUT_ACTIVITYLIVEVIEW: {
          if("layout-land/activity_live_view_0".equals(tag)) {
            return new ActivityLiveViewBindingLandImpl(component, view);
          }
          if("layout/activity_live_view_0".equals(tag)) {
            return new ActivityLiveViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGFORDEMO: {
          if("layout/activity_setting_for_demo_0".equals(tag)) {
            return new ActivitySettingForDemoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_for_demo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREAM101: {
          if("layout/activity_stream_101_0".equals(tag)) {
            return new ActivityStream101BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stream_101 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREAM102: {
          if("layout/activity_stream_102_0".equals(tag)) {
            return new ActivityStream102BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stream_102 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREAM103: {
          if("layout/activity_stream_103_0".equals(tag)) {
            return new ActivityStream103BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stream_103 is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETWIFISELECT: {
          if("layout/bottom_sheet_wifi_select_0".equals(tag)) {
            return new BottomSheetWifiSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_wifi_select is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALISTITEM: {
          if("layout/camera_list_item_0".equals(tag)) {
            return new CameraListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACLDETAILSHEADER: {
          if("layout/fragment_acl_details_header_0".equals(tag)) {
            return new FragmentAclDetailsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_acl_details_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACLDETAILSLIST: {
          if("layout/fragment_acl_details_list_0".equals(tag)) {
            return new FragmentAclDetailsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_acl_details_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDSTREAMS: {
          if("layout/fragment_add_streams_0".equals(tag)) {
            return new FragmentAddStreamsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_streams is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERA: {
          if("layout/fragment_camera_0".equals(tag)) {
            return new FragmentCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESTREAMHOLDER: {
          if("layout/fragment_live_stream_holder_0".equals(tag)) {
            return new FragmentLiveStreamHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_stream_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESTREAMSRUNNING: {
          if("layout/fragment_live_streams_running_0".equals(tag)) {
            return new FragmentLiveStreamsRunningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_streams_running is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINDONE: {
          if("layout/fragment_login_done_0".equals(tag)) {
            return new FragmentLoginDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_done is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDDETAILS: {
          if("layout/fragment_on_board_details_0".equals(tag)) {
            return new FragmentOnBoardDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_board_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDLAYOUT: {
          if("layout/fragment_onboard_layout_0".equals(tag)) {
            return new FragmentOnboardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboard_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAIRINGAPPMANUAL: {
          if("layout/fragment_pairing_app_manual_0".equals(tag)) {
            return new FragmentPairingAppManualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pairing_app_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAIRINGOPTIONS: {
          if("layout/fragment_pairing_options_0".equals(tag)) {
            return new FragmentPairingOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pairing_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENSORLOG: {
          if("layout/fragment_sensor_log_0".equals(tag)) {
            return new FragmentSensorLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sensor_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTREAMLIST: {
          if("layout/fragment_stream_list_0".equals(tag)) {
            return new FragmentStreamListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stream_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINE: {
          if("layout/fragment_time_line_0".equals(tag)) {
            return new FragmentTimeLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_time_line is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVISIONBASE: {
          if("layout/fragment_vision_base_0".equals(tag)) {
            return new FragmentVisionBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vision_base is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTREAMSTATISTICS: {
          if("layout/layout_stream_statistics_0".equals(tag)) {
            return new LayoutStreamStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_stream_statistics is invalid. Received: " + tag);
        }
        // The third layout with two variants. Here the portrait tag is checked before the
        // landscape one, which again gives the same result as the reverse order because the
        // strings differ.
        case  LAYOUT_LIVEVIEWSTREAMSTATISTICS: {
          if("layout/live_view_stream_statistics_0".equals(tag)) {
            return new LiveViewStreamStatisticsBindingImpl(component, view);
          }
          if("layout-land/live_view_stream_statistics_0".equals(tag)) {
            return new LiveViewStreamStatisticsBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_view_stream_statistics is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every owned layout
    // either returns a binding or throws before this line.
    return null;
  }

  /**
   * This overload takes several root views for one layout and reads the tag from views[0] only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The lookup and the 0-means-unknown rule are the same as in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A missing tag on an owned layout throws
      // RuntimeException here, even though the switch below returns nothing.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the 32 layouts has a case in this switch. For any owned layout whose first view
      // has a tag, the method falls out and returns null.
      switch(localizedLayoutId) {
      }
    }
    // Returns null for unknown layouts and for every tagged owned layout, since the switch above
    // has no cases.
    return null;
  }

  /**
   * This is the reverse of the tag checks in getDataBinder. It turns a tag string back into its
   * R.layout id, and uses 0 to mean "no match".
   */
  @Override
  public int getLayoutId(String tag) {
    // Without this early return, a null tag would be looked up in the HashMap, which accepts null
    // keys. Returning 0 makes a null tag behave the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Landscape and portrait tags map to the same id. For example, both
    // "layout-land/activity_live_streaming_0" and "layout/activity_live_streaming_0" give
    // R.layout.activity_live_streaming.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which becomes 0 instead of being unboxed, so unknown tags never
    // cause a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name recorded for a binding property id, or null when the id is not in
   * InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys that are not present. For example, 59 gives "user", 0
    // gives "_all", and 67 or any negative id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers the runtime should consult as well, so that layouts not owned here
   * can still get a binding.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is a new instance of the library's base adapters mapper, not the one in this package.
    // The fully qualified name keeps the two identically named classes apart.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The class is nested and holds static state, so its table is built on first use by
   * convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run densely from 0 to 66, so the 67 capacity holds all of them without regrowing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(67);

    static {
      // Id 0 is listed as "_all", so convertBrIdToString(0) gives that string and not null. Ids 1
      // through 66 follow in the alphabetical order of their names.
      sKeys.put(0, "_all");
      // "aclEndPoint" and "aclEndpoint" differ only in case and hold separate ids, 1 and 2. Each
      // maps to its own string.
      sKeys.put(1, "aclEndPoint");
      sKeys.put(2, "aclEndpoint");
      sKeys.put(3, "aiContainerName");
      sKeys.put(4, "aiContainerNameVisibility");
      sKeys.put(5, "aiContainerVersion");
      sKeys.put(6, "aiContainerVersionVisibility");
      sKeys.put(7, "cameraName");
      sKeys.put(8, "cameraNameVisibility");
      sKeys.put(9, "cameraState");
      sKeys.put(10, "currentConnectionData");
      sKeys.put(11, "currentConnectionTypeData");
      sKeys.put(12, "currentFrameRateData");
      sKeys.put(13, "currentLatencyData");
      sKeys.put(14, "currentPacketReceivedData");
      sKeys.put(15, "currentQualityLevel");
      sKeys.put(16, "currentReceiverQualityData");
      sKeys.put(17, "currentTransferRateData");
      sKeys.put(18, "data");
      sKeys.put(19, "defaultToolbarVisibility");
      sKeys.put(20, "endpointId");
      sKeys.put(21, "endpointInfo");
      sKeys.put(22, "endpointLabel");
      sKeys.put(23, "endpointType");
      sKeys.put(24, "formattedRoleToString");
      sKeys.put(25, "fragmentStreamingData");
      sKeys.put(26, "fragmentType");
      sKeys.put(27, "humidityData");
      sKeys.put(28, "humidityLogVisibility");
      sKeys.put(29, "inSelectionMode");
      sKeys.put(30, "locationData");
      sKeys.put(31, "locationLogVisibility");
      sKeys.put(32, "loginTypeText");
      sKeys.put(33, "multipleStreamingEndPointCount");
      sKeys.put(34, "multipleStreamingToolbarVisibility");
      sKeys.put(35, "pressureData");
      sKeys.put(36, "pressureLogVisibility");
      sKeys.put(37, "runningStreamInfo");
      sKeys.put(38, "sensorLogData");
      sKeys.put(39, "serviceRegion");
      sKeys.put(40, "showEmptyStreamListVisibility");
      sKeys.put(41, "showStreamListVisibility");
      sKeys.put(42, "state");
      sKeys.put(43, "streamDuration");
      sKeys.put(44, "streamItemSelector");
      sKeys.put(45, "streamSource");
      sKeys.put(46, "streamStatInfo");
      sKeys.put(47, "streamStatistics");
      sKeys.put(48, "streamTransitionState");
      sKeys.put(49, "streamingViewVisibility");
      sKeys.put(50, "temperatureData");
      sKeys.put(51, "temperatureLogVisibility");
      sKeys.put(52, "tenantName");
      sKeys.put(53, "textStream");
      sKeys.put(54, "textVisionCameras");
      sKeys.put(55, "textVisionPeople");
      sKeys.put(56, "textVisionThings");
      sKeys.put(57, "toolbarTitle");
      sKeys.put(58, "totalSelected");
      sKeys.put(59, "user");
      sKeys.put(60, "userName");
      sKeys.put(61, "viewMoreButtonCameraVisibility");
      sKeys.put(62, "viewMoreButtonPeopleVisibility");
      sKeys.put(63, "viewMoreButtonThingsVisibility");
      sKeys.put(64, "visionCameraVisibility");
      sKeys.put(65, "visionPeopleVisibility");
      sKeys.put(66, "visionThingsVisibility");
    }
  }

  /**
   * The class is nested so that its HashMap is filled only the first time getLayoutId reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * This holds 35 tags, one per layout folder variant: 32 layouts, three of which also have a
     * landscape tag. The value is only the initial capacity, so the map may still resize under
     * HashMap's default load factor.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each key must be exactly the string that getDataBinder compares against for the same
      // layout. Otherwise a tag could resolve to a layout here but then be rejected by
      // getDataBinder.
      sKeys.put("layout/acl_details_user_item_0", com.calredor.sampleapp.R.layout.acl_details_user_item);
      sKeys.put("layout/activity_bluetooth_pairing_device_list_0", com.calredor.sampleapp.R.layout.activity_bluetooth_pairing_device_list);
      sKeys.put("layout/activity_camera_onborad_0", com.calredor.sampleapp.R.layout.activity_camera_onborad);
      sKeys.put("layout/activity_camera_onborad_half_screen_0", com.calredor.sampleapp.R.layout.activity_camera_onborad_half_screen);
      sKeys.put("layout/activity_four_stream_0", com.calredor.sampleapp.R.layout.activity_four_stream);
      // A landscape tag and its portrait tag both map to the same R.layout value, so the folder
      // variant is lost in this direction.
      sKeys.put("layout-land/activity_live_streaming_0", com.calredor.sampleapp.R.layout.activity_live_streaming);
      sKeys.put("layout/activity_live_streaming_0", com.calredor.sampleapp.R.layout.activity_live_streaming);
      sKeys.put("layout-land/activity_live_view_0", com.calredor.sampleapp.R.layout.activity_live_view);
      sKeys.put("layout/activity_live_view_0", com.calredor.sampleapp.R.layout.activity_live_view);
      sKeys.put("layout/activity_login_0", com.calredor.sampleapp.R.layout.activity_login);
      sKeys.put("layout/activity_profile_0", com.calredor.sampleapp.R.layout.activity_profile);
      sKeys.put("layout/activity_setting_for_demo_0", com.calredor.sampleapp.R.layout.activity_setting_for_demo);
      sKeys.put("layout/activity_stream_101_0", com.calredor.sampleapp.R.layout.activity_stream_101);
      sKeys.put("layout/activity_stream_102_0", com.calredor.sampleapp.R.layout.activity_stream_102);
      sKeys.put("layout/activity_stream_103_0", com.calredor.sampleapp.R.layout.activity_stream_103);
      sKeys.put("layout/bottom_sheet_wifi_select_0", com.calredor.sampleapp.R.layout.bottom_sheet_wifi_select);
      sKeys.put("layout/camera_list_item_0", com.calredor.sampleapp.R.layout.camera_list_item);
      sKeys.put("layout/fragment_acl_details_header_0", com.calredor.sampleapp.R.layout.fragment_acl_details_header);
      sKeys.put("layout/fragment_acl_details_list_0", com.calredor.sampleapp.R.layout.fragment_acl_details_list);
      sKeys.put("layout/fragment_add_streams_0", com.calredor.sampleapp.R.layout.fragment_add_streams);
      sKeys.put("layout/fragment_camera_0", com.calredor.sampleapp.R.layout.fragment_camera);
      sKeys.put("layout/fragment_live_stream_holder_0", com.calredor.sampleapp.R.layout.fragment_live_stream_holder);
      sKeys.put("layout/fragment_live_streams_running_0", com.calredor.sampleapp.R.layout.fragment_live_streams_running);
      sKeys.put("layout/fragment_login_done_0", com.calredor.sampleapp.R.layout.fragment_login_done);
      sKeys.put("layout/fragment_on_board_details_0", com.calredor.sampleapp.R.layout.fragment_on_board_details);
      sKeys.put("layout/fragment_onboard_layout_0", com.calredor.sampleapp.R.layout.fragment_onboard_layout);
      sKeys.put("layout/fragment_pairing_app_manual_0", com.calredor.sampleapp.R.layout.fragment_pairing_app_manual);
      sKeys.put("layout/fragment_pairing_options_0", com.calredor.sampleapp.R.layout.fragment_pairing_options);
      sKeys.put("layout/fragment_sensor_log_0", com.calredor.sampleapp.R.layout.fragment_sensor_log);
      sKeys.put("layout/fragment_stream_list_0", com.calredor.sampleapp.R.layout.fragment_stream_list);
      sKeys.put("layout/fragment_time_line_0", com.calredor.sampleapp.R.layout.fragment_time_line);
      sKeys.put("layout/fragment_vision_base_0", com.calredor.sampleapp.R.layout.fragment_vision_base);
      sKeys.put("layout/layout_stream_statistics_0", com.calredor.sampleapp.R.layout.layout_stream_statistics);
      sKeys.put("layout/live_view_stream_statistics_0", com.calredor.sampleapp.R.layout.live_view_stream_statistics);
      // This is the last of the three landscape entries. Together with the portrait line above, it
      // lets getLayoutId accept either tag for live_view_stream_statistics.
      sKeys.put("layout-land/live_view_stream_statistics_0", com.calredor.sampleapp.R.layout.live_view_stream_statistics);
    }
  }
}
