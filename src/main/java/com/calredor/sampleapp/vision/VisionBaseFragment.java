/*
 * Shows a Vision screen with three grids (people, things and cameras), each collapsed to one row
 * of four or expanded in full, plus a search toolbar that filters all three at once. Camera
 * endpoints arrive from a live-data view model. Each new endpoint, when online, starts paged
 * background fetches for people and things. Those results collect in the VisionUtils singleton and
 * return as broadcaster events handled by update, which re-reads the singleton. The fragment keeps
 * snapshots of the three lists, and while a search is shown it also keeps filtered lists so item
 * clicks index whatever the adapter displays. Expand flags, per-endpoint page counters and a
 * measured row count decide how many items are shown and fetched.
 */
package com.calredor.sampleapp.vision;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.base.OnMessageReceiver;
import com.calredor.sampleapp.camera.data.CameraType;
import com.calredor.sampleapp.camera.viewmodels.CameraFragmentViewModel;
import com.calredor.sampleapp.camera.viewmodels.CameraFragmentViewModelFactory;
import com.calredor.sampleapp.customui.AnimationUiUtils;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;
import com.calredor.sampleapp.vision.data.VisionData;
import com.calredor.sampleapp.vision.data.VisionPeople;
import com.calredor.sampleapp.vision.data.VisionThing;
import com.google.android.material.appbar.AppBarLayout;
import com.smarter.ai.toolbox.Executor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class VisionBaseFragment extends Fragment implements OnMessageReceiver {

    private AppBarLayout mBarLayoutVisionSearch;
    private MenuItem mItemSearch;
    private RecyclerViewAdapterVisionThings adapterVisionThings;
    private RecyclerViewAdapterVisionPeople adapterVisionPeople;
    private RecyclerViewAdapterVisionCamera adapterVisionCamera;

    private Toolbar mToolbarVisionTitle;
    private Toolbar mToolbarVisionSearch;
    private RecyclerView mVisionThings;
    private ImageView mViewMoreButtonThings;
    private RecyclerView mVisionPeople;
    private ImageView mViewMoreButtonPeople;
    private RecyclerView mVisionCamera;
    private ImageView mViewMoreButtonCamera;
    private NestedScrollView mNestedScrollViewVision;

    private VisionData visionData;

    private List<VisionPeople> visionPeopleList = new ArrayList<>();
    private List<VisionThing> visionThingsList = new ArrayList<>();
    private List<ACLEndpoint> visionCameraList = new ArrayList<>();
    /**
     * Non-null only while filtered search results are on screen; null means the people adapter
     * holds visionPeopleList, whole or as its first row, and clicks are resolved against that list
     * instead.
     */
    private List<VisionPeople> searchPeopleList;
    private List<VisionThing> searchThingsList;

    /**
     * Next page number to request, keyed by endpoint id; an entry starts at 1 and grows by one
     * after each successful page.
     */
    private ConcurrentHashMap<String, Integer> peoplePageCountMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> thingsPageCountMap = new ConcurrentHashMap<>();
    /**
     * Endpoint ids whose people and things fetches were already started, so later camera list
     * emissions do not start them again.
     */
    private List<String> alreadyRequestedEndpointsList = new LinkedList<>();

    /**
     * The view-more handlers collapse the other two sections whenever one expands, so at most one
     * of these flags is true after a tap.
     */
    private boolean thingsExpand = false;
    private boolean peopleExpand = false;
    private boolean cameraExpand = false;
    private FragmentVisionBaseBinding binding;
    /**
     * Height of one grid row in pixels, 0 until a people or things grid has been measured after an
     * update event.
     */
    private int rowHeight = 0;
    /**
     * Number of grid rows that fit in the scroll view; with four items per row it sets how many
     * things are fetched before paging stops.
     */
    private int baseRowCount = 1;

    /**
     * Items shown by a collapsed section and the span count of the things grid; for example 10
     * people collapsed show items 0 to 3, while 3 people show all 3.
     */
    private final static int dataPerRow = 4;

    public static Fragment newInstance() {
        return new VisionBaseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The singleton is cleared before the people and things snapshots below are read from it,
        // so this view starts from an emptied store.
        clearVisionData();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vision_base, container, false);
        visionData = new VisionData();
        binding.setData(visionData);
        mBarLayoutVisionSearch = binding.barLayoutVisionSearch;
        setToolbar();
        // The search toolbar must be set up here, before loadVisionCameras, because the camera
        // observer and update() both read mItemSearch.isActionViewExpanded().
        setSearchToolbar();
        mNestedScrollViewVision = binding.nestedScrollViewVision;
        mNestedScrollViewVision.setNestedScrollingEnabled(true);
        mNestedScrollViewVision.setSmoothScrollingEnabled(true);
        mVisionPeople = binding.visionPeople;
        mViewMoreButtonPeople = binding.viewMoreButtonPeople;
        adapterVisionPeople = new RecyclerViewAdapterVisionPeople(requireActivity(), requireContext());
        mVisionPeople.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mVisionPeople.setAdapter(adapterVisionPeople);
        // The position is looked up in the search results while they are shown, else in
        // visionPeopleList, which the adapter then holds whole or as a prefix.
        adapterVisionPeople.setClickListener(pos -> {
            List<VisionPeople> shown = searchPeopleList != null ? searchPeopleList : visionPeopleList;
            transitionToVisionTimeline(shown.get(pos).getId(), "VisionTimelineEventPerson",
                    shown.get(pos).getEndPointId());
        });
        visionPeopleList = new ArrayList<>(VisionUtils.getInstance().getVisionPeoples().values());
        setVisionPeopleData(visionPeopleList);
        // Taps are ignored while the list is empty. Expanding people collapses things and cameras,
        // and a second tap collapses people again.
        binding.llViewMorePeople.setOnClickListener(v -> {
            if (visionPeopleList == null || visionPeopleList.size() == 0)
                return;
            if (!peopleExpand) {
                peopleExpanded(true);
                thingsExpanded(false);
                cameraExpanded(false);
            } else peopleExpanded(false);
        });
        mVisionThings = binding.visionThings;
        mViewMoreButtonThings = binding.viewMoreButtonThings;
        TextView textThings = binding.textThings;
        adapterVisionThings = new RecyclerViewAdapterVisionThings(requireActivity(), requireContext());
        mVisionThings.setLayoutManager(new GridLayoutManager(getContext(), dataPerRow));
        mVisionThings.setAdapter(adapterVisionThings);
        // Things open the timeline by object id and camera id, resolving the position against the
        // search results whenever they are shown.
        adapterVisionThings.setClickListener(pos -> {
            List<VisionThing> shown = searchThingsList != null ? searchThingsList : visionThingsList;
            transitionToVisionTimeline(shown.get(pos).getObjectId(),
                    "Things", shown.get(pos).getCameraId());
        });
        visionThingsList = new ArrayList<>(VisionUtils.getInstance().getVisionThings().values());
        setVisionThingsData(visionThingsList);
        binding.llViewMoreThings.setOnClickListener(v -> {
            if (visionThingsList == null || visionThingsList.size() == 0)
                return;
            if (!thingsExpand) {
                thingsExpanded(true);
                peopleExpanded(false);
                cameraExpanded(false);
            } else thingsExpanded(false);
            // The scroll is posted so it runs after the grid is laid out at its new size, and it
            // brings the section header to the top: the grid's top minus the header height.
            mNestedScrollViewVision.post(() -> mNestedScrollViewVision.scrollTo(0,
                    mVisionThings.getTop() - textThings.getHeight()));
        });
        TextView textCameras = binding.textCameras;
        mViewMoreButtonCamera = binding.viewMoreButtonCamera;
        mVisionCamera = binding.visionCamera;
        mVisionCamera.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapterVisionCamera = new RecyclerViewAdapterVisionCamera(requireActivity(), requireContext());
        mVisionCamera.setAdapter(adapterVisionCamera);
        // Camera clicks hand over the endpoint itself, so no position lookup is needed and the
        // endpoint id is passed both as the item id and as the endpoint id.
        adapterVisionCamera.setClickListener(endpoint -> transitionToVisionTimeline(endpoint.getId(),
                "Camera", endpoint.getId()));
        setVisionCameraData(visionCameraList);
        binding.llViewMoreCameras.setOnClickListener(v -> {
            if (visionCameraList == null || visionCameraList.size() == 0)
                return;
            if (!cameraExpand) {
                cameraExpanded(true);
                peopleExpanded(false);
                thingsExpanded(false);
            } else cameraExpanded(false);
            mNestedScrollViewVision.post(() -> mNestedScrollViewVision.scrollTo(0,
                    mVisionCamera.getTop() - textCameras.getHeight()));
        });
        // The observer is registered last, after all adapters exist, because update() may start
        // calling into them at once.
        loadVisionCameras();
        EventBroadcaster.getInstance().addObserver(this);
        return binding.getRoot();
    }

    /*
     * To clear all vision people, thing & camera data from vision utils instance
     * */
    private void clearVisionData() {
        VisionUtils.getInstance().clearVisionData();
    }


    /*
     * to load camera list as a live data subscription in Vision page
     * */
    private void loadVisionCameras() {
        // The view model is scoped to this fragment and built for all camera types, and it is
        // observed with the view lifecycle owner so emissions stop once this view is destroyed.
        ViewModelProviders.of(this, new CameraFragmentViewModelFactory(CameraType.ALL)).get(CameraFragmentViewModel.class)
                .getCameras().observe(getViewLifecycleOwner(), endpoints -> {
            // The spinners and "none" views change only once the ACL has loaded. With no endpoints
            // at all, there is nothing to fetch people or things from, so their spinners are
            // hidden and their "none" views shown.
            if (AclEndpointRepo.get().isAclLoaded()) {
                binding.pbCamera.setVisibility(View.GONE);
                if (endpoints.size() == 0) {
                    binding.visionNoneCamera.setVisibility(View.VISIBLE);
                    binding.visionNonePeople.setVisibility(View.VISIBLE);
                    binding.visionNoneThings.setVisibility(View.VISIBLE);
                    binding.pbPeople.setVisibility(View.GONE);
                    binding.pbThings.setVisibility(View.GONE);
                } else binding.visionNoneCamera.setVisibility(View.GONE);
            }
            visionCameraList.clear();
            // The camera snapshot is rebuilt on each emission. An endpoint is marked as requested
            // only when a fetch really starts, so one seen while offline is fetched on a later
            // emission once connectivity returns.
            for (ACLEndpoint p : endpoints) {
                visionCameraList.add(p);
                if (ConnectivityUtil.hasInternetConnectivity() &&
                        !alreadyRequestedEndpointsList.contains(p.getId())) {
                    alreadyRequestedEndpointsList.add(p.getId());
                    asyncPeopleCall(p.getId());
                    asyncThingsCall(p.getId());
                }
            }
            // While search is expanded the grid is left alone so the filtered results stay on
            // screen; visionCameraList is still refreshed for the next query.
            if (!mItemSearch.isActionViewExpanded())
                setVisionCameraData(visionCameraList);
        });
    }

    private void peopleExpanded(boolean flag) {
        Log.d(getTAG(), "peopleExpanded is called: " + flag);
        // Leaving search mode here makes clicks resolve against visionPeopleList again.
        searchPeopleList = null;
        try {
            if (flag) {
                // The snapshot is re-read from the singleton only when the counts differ, then
                // shown in full. Collapsing shows only the first min(4, size) people.
                if (visionPeopleList.size() != VisionUtils.getInstance().getVisionPeoples().size()) {
                    visionPeopleList = new ArrayList<>(VisionUtils.getInstance().getVisionPeoples().values());
                    visionData.setTextVisionPeople(visionPeopleList.size());
                }
                adapterVisionPeople.setData(visionPeopleList);
                mViewMoreButtonPeople.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_collapse));
                peopleExpand = true;
            } else {
                adapterVisionPeople.setData(visionPeopleList.subList(0, Math.min(dataPerRow, visionPeopleList.size())));
                mViewMoreButtonPeople.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_expand));
                peopleExpand = false;
            }
        } catch (Exception e) {
            // Failures such as requireContext throwing on a detached fragment are caught and
            // printed, which leaves the icon and flag unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of people for an endpoint and keeps paging on success. For example, the
     * first call sends page "1"; a result other than "FALSE" moves the counter to 2, and the next
     * recursive call sends "2". Paging continues while the singleton holds fewer than 20 people
     * over all endpoints, and it stops at the first "FALSE" result.
     */
    private void asyncPeopleCall(String endpointId) {
        if (peoplePageCountMap.get(endpointId) == null)
            peoplePageCountMap.put(endpointId, 1);
        new VisionAsync(AppUtils.ACTION.REQUEST_VISION_PEOPLE, result -> {
            if (!result.equalsIgnoreCase("FALSE") && peoplePageCountMap != null) {
                Integer pageCount = peoplePageCountMap.get(endpointId);
                if (pageCount != null) {
                    pageCount = pageCount + 1;
                    peoplePageCountMap.put(endpointId, pageCount);
                    if (VisionUtils.getInstance().getVisionPeoples().size() < 20)
                        asyncPeopleCall(endpointId);
                }
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(peoplePageCountMap.get(endpointId)), endpointId);
    }

    /**
     * Same scheme as peopleExpanded for things: clearing searchThingsList, re-reading on a count
     * mismatch, and showing the first min(4, size) when collapsed.
     */
    private void thingsExpanded(boolean flag) {
        searchThingsList = null;
        try {
            if (flag) {
                if (visionThingsList.size() !=
                        VisionUtils.getInstance().getVisionThings().size()) {
                    visionThingsList = new ArrayList<>(VisionUtils.getInstance().getVisionThings().values());
                    visionData.setTextVisionThings(visionThingsList.size());
                }
                adapterVisionThings.setData(visionThingsList);
                mViewMoreButtonThings.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_collapse));
                thingsExpand = true;
            } else {
                adapterVisionThings.setData(visionThingsList.subList(0, Math.min(dataPerRow, visionThingsList.size())));
                mViewMoreButtonThings.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_expand));
                thingsExpand = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages through things like asyncPeopleCall, but its stop point follows the screen: it fetches
     * until the singleton holds baseRowCount × 4 things. With the default baseRowCount of 1 that
     * is 4, and with 4 measured rows it is 16.
     */
    private void asyncThingsCall(String endpointId) {
        if (thingsPageCountMap.get(endpointId) == null)
            thingsPageCountMap.put(endpointId, 1);
        new VisionAsync(AppUtils.ACTION.REQUEST_VISION_THINGS, result -> {
            if (!result.equalsIgnoreCase("FALSE")) {
                Integer pageCount = thingsPageCountMap.get(endpointId);
                if (pageCount != null) {
                    thingsPageCountMap.put(endpointId, ++pageCount);
                    if (VisionUtils.getInstance().getVisionThings().size() < baseRowCount * dataPerRow)
                        asyncThingsCall(endpointId);
                }
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(thingsPageCountMap.get(endpointId)), endpointId);
    }

    /**
     * The camera list is not re-read from any source here; the current snapshot is shown whole or
     * as its first min(4, size) endpoints.
     */
    private void cameraExpanded(boolean flag) {
        try {
            if (flag) {
                adapterVisionCamera.setData(visionCameraList);
                mViewMoreButtonCamera.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_collapse));
                cameraExpand = true;
            } else {
                adapterVisionCamera.setData(visionCameraList.subList(0, Math.min(dataPerRow, visionCameraList.size())));
                mViewMoreButtonCamera.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.vision_category_expand));
                cameraExpand = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void transitionToVisionTimeline(String id, String type, String endPointId) {
        // Returns without doing anything when the fragment is not attached, so late clicks or
        // broadcast events cannot start an activity without a context.
        if (getContext() == null || !isAdded()) return;
        VisionTimeLineActivity.start(getContext(), id, type, endPointId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting page counters while a list is still empty makes the next fetch for an endpoint
        // begin again at page 1.
        if (visionPeopleList.size() == 0)
            peoplePageCountMap.clear();
        if (visionThingsList.size() == 0)
            thingsPageCountMap.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in onCreateView and stops update() events once the
        // fragment is destroyed.
        EventBroadcaster.getInstance().removeObserver(this);
    }

    @Override
    public void update(AppUtils.RESPONSE response, String message) {
        // The *_UPDATE events replace a snapshot from the singleton and re-render it. The
        // *_DATA_UPDATE events keep the current list and only refresh its count and adapter.
        switch (response) {
            case VISION_PEOPLE_UPDATE:
                visionPeopleList = new ArrayList<>(VisionUtils.getInstance().getVisionPeoples().values());
                // Unlike the things case, this re-renders even during a search, which also drops
                // searchPeopleList.
                setVisionPeopleData(visionPeopleList);
                // The row height is measured once, from the first non-zero grid height. With
                // integer division, for example, a 1600 px scroll view and 400 px rows give
                // baseRowCount 4.
                if (rowHeight == 0) {
                    rowHeight = mVisionPeople.getHeight();
                    if (rowHeight != 0) {
                        baseRowCount = mNestedScrollViewVision.getHeight() / rowHeight;
                    }
                }
                break;
            case VISION_PEOPLE_DATA_UPDATE:
                visionData.setTextVisionPeople(visionPeopleList.size());
                adapterVisionPeople.notifyDataSetChanged();
                break;
            case VISION_THINGS_UPDATE:
                visionThingsList = new ArrayList<>(VisionUtils.getInstance().getVisionThings().values());
                if (!mItemSearch.isActionViewExpanded()) {
                    setVisionThingsData(visionThingsList);
                }
                if (rowHeight == 0) {
                    rowHeight = mVisionThings.getHeight();
                    if (rowHeight != 0) {
                        baseRowCount = mNestedScrollViewVision.getHeight() / rowHeight;
                    }
                }
                break;
            case VISION_THINGS_DATA_UPDATE:
                visionData.setTextVisionThings(visionThingsList.size());
                adapterVisionThings.notifyDataSetChanged();
                break;
            case VISION_RECORDING_NOTIFICATION_VISION_SEARCH:
                // The message is expected as "endpoint:id". For example, "cam1:abc" opens id "abc"
                // on endpoint "cam1"; a message without a colon is ignored, and parts after a
                // second colon are dropped.
                String[] arr = message.split(":");
                if (arr.length > 1)
                    transitionToVisionTimeline(arr[1], "VisionSearchVideo", arr[0]);
                break;
            case VISION_RECORDING_NOTIFICATION_EVENT_SEARCH:
                // For event search, the whole message is used as the endpoint id and the item id
                // is empty.
                transitionToVisionTimeline("", "EventSearchVideo", message);
                break;
        }
    }

    /**
     * Does nothing until the ACL has loaded. An empty list shows the "none" view and hides the
     * grid. Otherwise the view-more button appears only when there are more than 4 endpoints, and
     * then the grid shows all of them or the first 4, depending on cameraExpand.
     */
    private void setVisionCameraData(List<ACLEndpoint> filteredEndpointList) {
        try {
            if (AclEndpointRepo.get().isAclLoaded()) {
                if (filteredEndpointList == null || filteredEndpointList.isEmpty()) {
                    // Visibility changes go through runOnUiThread, which runs them at once when
                    // already on the UI thread and queues them otherwise.
                    requireActivity().runOnUiThread(() -> {
                        binding.visionNoneCamera.setVisibility(View.VISIBLE);
                        visionData.setViewMoreButtonCameraVisibility(View.GONE);
                        visionData.setVisionCameraVisibility(View.GONE);
                    });
                    return;
                }
                visionData.setTextVisionCameras(filteredEndpointList.size());
                if (filteredEndpointList.size() > dataPerRow) {
                    if (cameraExpand) {
                        adapterVisionCamera.setData(filteredEndpointList);
                    } else {
                        adapterVisionCamera.setData(filteredEndpointList.subList(0, dataPerRow));
                    }
                    requireActivity().runOnUiThread(() -> visionData.setViewMoreButtonCameraVisibility(View.VISIBLE));
                } else {
                    adapterVisionCamera.setData(filteredEndpointList);
                    requireActivity().runOnUiThread(() -> visionData.setViewMoreButtonCameraVisibility(View.GONE));
                }
                requireActivity().runOnUiThread(() -> {
                    visionData.setVisionCameraVisibility(View.VISIBLE);
                    binding.visionNoneCamera.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVisionThingsData(List<VisionThing> datalist) {
        // Rendering the full list always leaves search mode for things.
        searchThingsList = null;
        try {
            if (datalist == null || datalist.isEmpty()) {
                requireActivity().runOnUiThread(() -> {
                    visionData.setViewMoreButtonThingsVisibility(View.GONE);
                    visionData.setVisionThingsVisibility(View.GONE);
                });
            } else {
                visionData.setTextVisionThings(datalist.size());
                if (datalist.size() > dataPerRow) {
                    if (thingsExpand)
                        adapterVisionThings.setData(datalist);
                    else
                        adapterVisionThings.setData(datalist.subList(0, dataPerRow));
                } else {
                    adapterVisionThings.setData(datalist);
                }
                // Unlike cameras, the view-more button is shown whenever there is at least one
                // thing, even when all of them fit in one row.
                requireActivity().runOnUiThread(() -> {
                    visionData.setViewMoreButtonThingsVisibility(View.VISIBLE);
                    visionData.setVisionThingsVisibility(View.VISIBLE);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Until the singleton reports that things have loaded once, the spinner stays visible.
        // After that, the "none" view appears only for an empty list.
        if (VisionUtils.getInstance().isThingsLoadedOnce()) {
            binding.pbThings.setVisibility(View.GONE);
            if (datalist != null && datalist.size() > 0) binding.visionNoneThings.setVisibility(View.GONE);
            else binding.visionNoneThings.setVisibility(View.VISIBLE);
        } else binding.pbThings.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors setVisionThingsData for people, but sets visibility directly rather than through
     * runOnUiThread.
     */
    private void setVisionPeopleData(List<VisionPeople> datalist) {
        searchPeopleList = null;
        try {
            if (datalist == null || datalist.isEmpty()) {
                visionData.setViewMoreButtonPeopleVisibility(View.GONE);
                visionData.setVisionPeopleVisibility(View.GONE);
            } else {
                visionData.setTextVisionPeople(datalist.size());
                visionData.setViewMoreButtonPeopleVisibility(View.VISIBLE);
                visionData.setVisionPeopleVisibility(View.VISIBLE);
                if (datalist.size() > dataPerRow) {
                    if (peopleExpand)
                        adapterVisionPeople.setData(datalist);
                    else
                        adapterVisionPeople.setData(datalist.subList(0, dataPerRow));
                } else {
                    adapterVisionPeople.setData(datalist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (VisionUtils.getInstance().isPeopleLoadedOnce()) {
            binding.pbPeople.setVisibility(View.GONE);
            if (datalist != null && datalist.size() > 0) binding.visionNonePeople.setVisibility(View.GONE);
            else binding.visionNonePeople.setVisibility(View.VISIBLE);
        } else binding.pbPeople.setVisibility(View.VISIBLE);
    }

    private void setToolbar() {
        mToolbarVisionTitle = binding.toolbarVisionTitle;
        if (mToolbarVisionTitle != null) {
            mToolbarVisionTitle.inflateMenu(R.menu.menu_search_vision_title);
            // The search icon on the title toolbar expands the search item, which triggers the
            // expand listener set in setSearchToolbar. Returning false leaves the default menu
            // handling in place.
            mToolbarVisionTitle.getMenu().findItem(R.id.action_search_icon).setOnMenuItemClickListener(item -> {
                Log.d(getTAG(), "mToolbarVisionTitle onMenuItemClick " + "action_search_icon clicked");
                mItemSearch.expandActionView();
                return false;
            });
        } else Log.d(getTAG(), "mToolbarVisionTitle: NULL");
    }

    private void setSearchToolbar() {
        mToolbarVisionSearch = binding.toolbarVisionSearch;
        if (mToolbarVisionSearch != null) {
            mToolbarVisionSearch.inflateMenu(R.menu.menu_search_vision_search);
            Menu menu = mToolbarVisionSearch.getMenu();


            mToolbarVisionSearch.setNavigationOnClickListener(view -> Log.d(getTAG(), "newSearchView setNavigationOnClickListener"));
            mItemSearch = menu.findItem(R.id.action_search_filter);

            // Expanding prepares the search view and runs an empty query, which matches every
            // item. Collapsing clears the query and restores the unfiltered sections. On API 21
            // and above the bar is revealed or hidden with a circular animation; below that only
            // its visibility changes.
            mItemSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    Log.d(getTAG(), "searchView onMenuItemActionCollapse");
                    collapseSearchView(item);
                    if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                        AnimationUiUtils.getInstance().circleReveal(mBarLayoutVisionSearch, 1, true, false);
                    } else {
                        mBarLayoutVisionSearch.setVisibility(View.GONE);
                    }

                    mBarLayoutVisionSearch.clearFocus();
                    return true; // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    Log.d(getTAG(), "searchView onMenuItemActionExpand");
                    initSearchView(item);
                    executeQuery("");
                    if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                        AnimationUiUtils.getInstance().circleReveal(mBarLayoutVisionSearch, 1, true, true);
                    } else {
                        mBarLayoutVisionSearch.setVisibility(View.VISIBLE);
                    }
                    return true; // Return true to expand action view
                }
            });
        } else Log.d(getTAG(), "searchView mToolbarVisionSearch: NULL");
    }

    private void collapseSearchView(MenuItem menuItem) {
        SearchView searchView = (SearchView) menuItem.getActionView();
        // The text is cleared without submitting. The three sections are then re-rendered from
        // their full snapshots, which also resets the search lists to null and reapplies the
        // current expand flags.
        searchView.setQuery("", false);
        setVisionCameraData(visionCameraList);
        setVisionPeopleData(visionPeopleList);
        setVisionThingsData(visionThingsList);

    }

    private void initSearchView(MenuItem menuItem) {
        // View-more buttons are hidden during search because filtered results are always shown in
        // full.
        requireActivity().runOnUiThread(() -> {
            visionData.setViewMoreButtonPeopleVisibility(View.GONE);
            visionData.setViewMoreButtonThingsVisibility(View.GONE);
            visionData.setViewMoreButtonCameraVisibility(View.GONE);
        });
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSubmitButtonEnabled(false);//Remove Submit search icon
        searchView.setIconified(false);//To expand search view in full width
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        setCursorColor(searchTextView,Color.WHITE);
        //Change search edit text hint
        searchView.setQueryHint("Type to search");
        //Register search view on change listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(getTAG(), "searchView onQueryTextSubmit >> " + query);
                executeQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d(getTAG(), "searchView onQueryTextChange >> " + newText);
                executeQuery(newText);
                return false;
            }
        });
    }


    /**
     * Filters all three sections by a case-insensitive substring match: camera label, person name
     * and thing object id. For example, "door" matches "Front Door". The stream and loop branches
     * give the same list; streams are used only on API 24 and above.
     */
    private void executeQuery(String query) {
        //Camera
        List<ACLEndpoint> filteredCameraList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filteredCameraList = visionCameraList.stream().filter(p1 -> p1.getLabel().toLowerCase().contains(query.toLowerCase())).
                    collect(Collectors.toList());
        } else {
            filteredCameraList = new ArrayList<>();
            for (ACLEndpoint p : visionCameraList) {
                if (p.getLabel().toLowerCase().contains(query.toLowerCase())) {
                    filteredCameraList.add(p);
                }
            }
        }
        // The camera "none" view is toggled only after the ACL has loaded. The people and things
        // "none" views below are toggled unconditionally.
        adapterVisionCamera.setData(filteredCameraList);
        visionData.setTextVisionCameras(filteredCameraList.size());
        if(AclEndpointRepo.get().isAclLoaded()) {
            if (filteredCameraList.size() == 0) {
                visionData.setVisionCameraVisibility(View.GONE);
                binding.visionNoneCamera.setVisibility(View.VISIBLE);
            } else {
                binding.visionNoneCamera.setVisibility(View.GONE);
                visionData.setVisionCameraVisibility(View.VISIBLE);
            }
        }

        //People
        List<VisionPeople> filteredPeopleList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filteredPeopleList = visionPeopleList.stream().filter(p1 -> p1.getName().
                    toLowerCase().contains(query.toLowerCase())).collect(Collectors.toList());
        } else {
            filteredPeopleList = new ArrayList<>();
            for (VisionPeople p : visionPeopleList) {
                if (p.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredPeopleList.add(p);
                }
            }
        }
        adapterVisionPeople.setData(filteredPeopleList);
        // Keeping the filtered list lets a click at position 0 open the first match rather than
        // the first person of the full list.
        searchPeopleList = filteredPeopleList;
        visionData.setTextVisionPeople(filteredPeopleList.size());
        if (filteredPeopleList.size() == 0) {
            binding.visionNonePeople.setVisibility(View.VISIBLE);
            visionData.setVisionPeopleVisibility(View.GONE);
        } else {
            binding.visionNonePeople.setVisibility(View.GONE);
            visionData.setVisionPeopleVisibility(View.VISIBLE);
        }
        //Things
        List<VisionThing> filteredThingsList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filteredThingsList = visionThingsList.stream().filter(p1 -> p1.getObjectId().
                    toLowerCase().contains(query.toLowerCase())).collect(Collectors.toList());
        } else {
            filteredThingsList = new ArrayList<>();
            for (VisionThing p : visionThingsList) {
                if (p.getObjectId().toLowerCase().contains(query.toLowerCase())) {
                    filteredThingsList.add(p);
                }
            }
        }
        adapterVisionThings.setData(filteredThingsList);
        searchThingsList = filteredThingsList;
        visionData.setTextVisionThings(filteredThingsList.size());
        if (filteredThingsList.size() == 0) {
            binding.visionNoneThings.setVisibility(View.VISIBLE);
            visionData.setVisionThingsVisibility(View.GONE);
        } else {
            binding.visionNoneThings.setVisibility(View.GONE);
            visionData.setVisionThingsVisibility(View.VISIBLE);
        }
    }


    /**
     * Tints the text cursor by reflection on TextView internals. The private fields
     * mCursorDrawableRes, mEditor and the editor's mCursorDrawable are read and written in that
     * order, and the tinted drawable is stored twice as a two-element array. Any failure to find
     * or access a field is caught and printed, which leaves the default cursor.
     */
    private static void setCursorColor(EditText view, @ColorInt int color) {
        try {
            // Get the cursor resource id
            AtomicReference<Field> fCursorDrawableRes = new AtomicReference<>(TextView.class.getDeclaredField("mCursorDrawableRes"));
            fCursorDrawableRes.get().setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.get().getInt(view);

            // Get the editor
            fCursorDrawableRes.set(TextView.class.getDeclaredField("mEditor"));
            fCursorDrawableRes.get().setAccessible(true);
            Object editor = fCursorDrawableRes.get().get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            fCursorDrawableRes.set(editor.getClass().getDeclaredField("mCursorDrawable"));
            fCursorDrawableRes.get().setAccessible(true);
            fCursorDrawableRes.get().set(editor, drawables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTAG() {
        return "VisionFragmentLog";
    }

    @Override
    public void update(AppUtils.RESPONSE response, Object object) {
    }

    private interface AccessControlEndPointsListener {
        void onReceive(List<String> cameraList);
    }
}
