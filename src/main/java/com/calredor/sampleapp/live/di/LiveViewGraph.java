/*
 * Declares the live view's Dagger component, built from LiveViewActivityModule, ImagerModule and
 * ViewHolderModule, with one member-injection method per class whose fields it fills. The
 * component is @Singleton, so @Singleton bindings such as LongPressOption are shared by every
 * object injected through the same graph instance. LiveViewInjector builds that instance, and
 * classes such as ImagerContainer call inject on themselves from their constructors.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.live.bottombar.BottomBarViewController;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider;
import com.calredor.sampleapp.live.imager.ui.ImagerAdapter;
import com.calredor.sampleapp.live.imager.ui.ImagerViewController;
import com.calredor.sampleapp.live.imager.ui.viewholder.BaseViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.StreamViewHolder;
import com.calredor.sampleapp.live.longpressoption.LongPressDynamicPopup;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepository;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.stream.statistics.StreamStatisticsViewController;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker;
import com.calredor.sampleapp.live.topbar.TopBarViewController;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {LiveViewActivityModule.class, ImagerModule.class, ViewHolderModule.class})
@Singleton
public interface LiveViewGraph {
    // Each overload fills the @Inject fields of its declared type and that type's superclasses;
    // fields declared only in a subclass stay null when a subclass instance is passed.
    void inject(LiveViewActivity liveViewActivity);
    void inject(BottomBarViewController bottomBarViewController);
    // Imager exposed methods to inject dependencies
    void inject(ImagerProvider imagerProvider);
    void inject(ImagerHeightEstimator imagerHeightEstimator);
    void inject(ImagerContainer imagerContainer);
    void inject(ImagerViewController imagerViewController);
    void inject(ImagerAdapter imagerAdapter);
    // LiveViewStreamCommand is also supplied by a @Provides method, and Dagger does not
    // field-inject provided instances, so its fields are filled only when this overload is called
    // on it.
    void inject(LiveViewStreamCommand liveViewStreamCommand);
    void inject(StreamViewHolder streamViewHolder);
    void inject(StreamStatisticsViewController streamStatisticsViewController);
    void inject(StreamTimelineValuePicker streamTimelineValuePicker);
    //Imager exposed methods to inject dependencies ends here
    void inject(LongPressOption longPressOption);
    void inject(LongPressDynamicPopup longPressDynamicPopup);
    void inject(TopBarViewController topBarViewController);
    void inject(SensorDataRepository sensorDataRepository);
    void inject(BaseViewHolder baseViewHolder);
}
