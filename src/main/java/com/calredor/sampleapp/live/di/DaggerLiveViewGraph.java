/*
 * Builds one object graph for the live view screen and fills the fields of screen objects that
 * callers have already constructed. The Builder needs a LiveViewActivityModule, and the
 * constructor runs initialize to wire eleven caching providers before any inject call can happen.
 * Each public inject overload forwards to a private helper, which pulls values from those
 * providers and hands them to the matching members injector. As a result, objects injected through
 * the same graph get the same LiveViewState, UiState, ImagerContainer, logger and other cached
 * instances. ImagerProvider is the only object this class builds itself, and Context is read from
 * the module each time instead of being cached.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.live.LiveViewActivity_MembersInjector;
import com.calredor.sampleapp.live.bottombar.BottomBarViewController;
import com.calredor.sampleapp.live.bottombar.BottomBarViewController_MembersInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer_MembersInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator_MembersInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider_Factory;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider_MembersInjector;
import com.calredor.sampleapp.live.imager.ui.ImagerAdapter;
import com.calredor.sampleapp.live.imager.ui.ImagerAdapter_MembersInjector;
import com.calredor.sampleapp.live.imager.ui.ImagerViewController;
import com.calredor.sampleapp.live.imager.ui.ImagerViewController_MembersInjector;
import com.calredor.sampleapp.live.imager.ui.viewholder.BaseViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.BaseViewHolder_MembersInjector;
import com.calredor.sampleapp.live.imager.ui.viewholder.StreamViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.StreamViewHolder_MembersInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.longpressoption.LongPressDynamicPopup;
import com.calredor.sampleapp.live.longpressoption.LongPressDynamicPopup_MembersInjector;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.calredor.sampleapp.live.longpressoption.LongPressOption_MembersInjector;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepository;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepository_MembersInjector;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand_MembersInjector;
import com.calredor.sampleapp.live.stream.MediaCodecDecoderRepository;
import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;
import com.calredor.sampleapp.live.stream.statistics.StreamStatisticsViewController;
import com.calredor.sampleapp.live.stream.statistics.StreamStatisticsViewController_MembersInjector;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker_MembersInjector;
import com.calredor.sampleapp.live.topbar.TopBarViewController;
import com.calredor.sampleapp.live.topbar.TopBarViewController_MembersInjector;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.util.AttributesHolderRepository;
import com.calredor.sampleapp.live.util.StreamPulseController;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerLiveViewGraph implements LiveViewGraph {
    // Each provider field is a DoubleCheck wrapper assigned once in initialize. The first get()
    // calls the module method and caches its result, and every later get() on this graph returns
    // that same instance. The effect is one instance per DaggerLiveViewGraph, not one per process.
    private Provider<ImagerContainer> providesImageContainerProvider;

    private Provider<UiState> providesUiStateProvider;

    private Provider<MediaCodecDecoderRepository> providesMediaCodecDecoderRepositoryProvider;

    // Despite its name, this provider yields the ImagerHeightEstimator from
    // ImagerModule.providesItemHeightResolver, which is shared by the imager controller, the
    // adapter and both view holder helpers.
    private Provider<ImagerHeightEstimator> providesItemHeightResolverProvider;

    private Provider<AttributesHolderRepository> providesAttributesHolderRepositoryProvider;

    // Twelve of the sixteen injection helpers read this provider, so nearly every part of the
    // screen holds the very same LiveViewState object.
    private Provider<LiveViewState> providesLiveViewStateProvider;

    private Provider<LongPressOption> providesLongPressOptionProvider;

    // A single TaggedLogger, created by the module with the tag liveViewLog, is shared by every
    // target that logs.
    private Provider<TaggedLogger> providesTaggedLoggerProvider;

    private Provider<LiveViewStreamCommand> providesLiveViewStreamCommandProvider;

    // The only consumer is StreamStatisticsViewController, through injectStreamStatInfo.
    private Provider<StreamStatistics> providesStreamStatisticsProvider;

    private Provider<StreamPulseController> providesStreamPulseControllerProvider;

    // Kept after construction because Context has no cached provider: the ImagerProvider and
    // LongPressDynamicPopup helpers fetch it through this module on every call.
    private final LiveViewActivityModule liveViewActivityModule;

    // Reached only from Builder.build, which has already rejected a missing module, so this field
    // is never null once the graph exists.
    private DaggerLiveViewGraph(LiveViewActivityModule liveViewActivityModuleParam) {
        this.liveViewActivityModule = liveViewActivityModuleParam;
        initialize(liveViewActivityModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Nothing here caches ImagerProvider. Each call gets an instance from ImagerProvider_Factory
    // and fills its fields immediately, so every LiveViewActivity injection asks the factory
    // again, while the container, UiState and LiveViewState it receives stay the shared cached
    // ones.
    private ImagerProvider getImagerProvider() {
        return injectImagerProvider(ImagerProvider_Factory.newInstance());
    }

    // None of these factories takes arguments or depends on another, so the assignment order has
    // no effect. DoubleCheck defers each module call until the first get(), so building the graph
    // creates none of the provided objects yet.
    private void initialize(final LiveViewActivityModule liveViewActivityModuleParam) {
        this.providesImageContainerProvider = DoubleCheck.provider(ImagerModule_ProvidesImageContainerFactory.create());
        this.providesUiStateProvider = DoubleCheck.provider(ImagerModule_ProvidesUiStateFactory.create());
        this.providesItemHeightResolverProvider = DoubleCheck.provider(ImagerModule_ProvidesItemHeightResolverFactory.create());
        this.providesLiveViewStateProvider = DoubleCheck.provider(LiveViewActivityModule_ProvidesLiveViewStateFactory.create());
        this.providesLongPressOptionProvider = DoubleCheck.provider(ViewHolderModule_ProvidesLongPressOptionFactory.create());
        this.providesTaggedLoggerProvider = DoubleCheck.provider(LiveViewActivityModule_ProvidesTaggedLoggerFactory.create());
        this.providesLiveViewStreamCommandProvider = DoubleCheck.provider(LiveViewActivityModule_ProvidesLiveViewStreamCommandFactory.create());
        this.providesMediaCodecDecoderRepositoryProvider = DoubleCheck.provider(ImagerModule_ProvidesMediaCodecDecoderRepositoryFactory.create());
        this.providesAttributesHolderRepositoryProvider = DoubleCheck.provider(ImagerModule_ProvidesAttributesHolderRepositoryFactory.create());
        this.providesStreamPulseControllerProvider = DoubleCheck.provider(LiveViewActivityModule_ProvidesStreamPulseControllerFactory.create());
        this.providesStreamStatisticsProvider = DoubleCheck.provider(LiveViewActivityModule_ProvidesStreamStatisticsFactory.create());
    }

    // Every inject overload sets fields on an object the caller already built and returns nothing.
    // Calling it again on the same object just sets the fields again from the same cached
    // providers.
    @Override
    public void inject(ImagerViewController Controller) {
        injectImagerViewController(Controller);
    }

    @Override
    public void inject(TopBarViewController Controller) {
        injectTopBarViewController(Controller);
    }

    @Override
    public void inject(LiveViewActivity liveViewActivity) {
        injectLiveViewActivity(liveViewActivity);
    }

    @Override
    public void inject(ImagerAdapter ImagerAdapter) {
        injectImagerAdapter(ImagerAdapter);
    }

    // The graph's cached ImagerContainer comes straight from ImagerModule.providesImageContainer
    // via new ImagerContainer() and never goes through injectImagerContainer. Its own fields stay
    // unset until a caller passes that instance here.
    @Override
    public void inject(ImagerContainer ImagerContainer) {
        injectImagerContainer(ImagerContainer);
    }

    // Use this overload for an ImagerProvider built outside the graph; it runs the same helper
    // that getImagerProvider applies to the graph's own instances.
    @Override
    public void inject(ImagerProvider ReceiverImagerProvider) {
        injectImagerProvider(ReceiverImagerProvider);
    }

    @Override
    public void inject(LongPressOption LongPressOption) {
        injectLongPressOption(LongPressOption);
    }

    // The overload is chosen by the static type at the call site. A StreamViewHolder held in a
    // BaseViewHolder variable lands here and gets only the two base fields, not its decoder,
    // attributes, pulse or state fields.
    @Override
    public void inject(BaseViewHolder BaseViewHolder) {
        injectBaseViewHolder(BaseViewHolder);
    }

    @Override
    public void inject(StreamViewHolder StreamViewHolder) {
        injectStreamViewHolder(StreamViewHolder);
    }

    @Override
    public void inject(BottomBarViewController BottomBarViewController) {
        injectBottomBarViewController(BottomBarViewController);
    }

    @Override
    public void inject(StreamTimelineValuePicker StreamTimelineValuePicker) {
        injectStreamTimelineValuePicker(StreamTimelineValuePicker);
    }

    @Override
    public void inject(StreamStatisticsViewController StreamStatisticsViewController) {
        injectStreamStatisticsViewController(StreamStatisticsViewController);
    }

    // As with the container, the cached ImagerHeightEstimator is made with new in ImagerModule, so
    // its UiState is set only if that instance is passed here.
    @Override
    public void inject(ImagerHeightEstimator ImagerHeightEstimator) {
        injectImagerHeightEstimator(ImagerHeightEstimator);
    }

    @Override
    public void inject(LongPressDynamicPopup LongPressDynamicPopup) {
        injectLongPressDynamicPopup(LongPressDynamicPopup);
    }

    // The cached LiveViewStreamCommand is created by LiveViewActivityModule with new. Its
    // LiveViewState is set only when some caller passes that instance to this overload.
    @Override
    public void inject(LiveViewStreamCommand LiveViewStreamCommand) {
        injectLiveViewStreamCommand(LiveViewStreamCommand);
    }

    @Override
    public void inject(SensorDataRepository SensorDataRepository) {
        injectSensorDataRepository(SensorDataRepository);
    }

    // The first get() on each provider builds that shared object. Whichever helper runs first
    // therefore creates it, and later helpers reuse it. The order of the injector calls within a
    // helper has no effect on which instance is set.
    private ImagerViewController injectImagerViewController(ImagerViewController instance) {
        ImagerViewController_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        ImagerViewController_MembersInjector.injectUiState(instance, providesUiStateProvider.get());
        ImagerViewController_MembersInjector.injectImagerHeightEstimator(instance, providesItemHeightResolverProvider.get());
        ImagerViewController_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        ImagerViewController_MembersInjector.injectLongPressOption(instance, providesLongPressOptionProvider.get());
        return instance;
    }

    private TopBarViewController injectTopBarViewController(TopBarViewController instance) {
        TopBarViewController_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        TopBarViewController_MembersInjector.injectUiState(instance, providesUiStateProvider.get());
        TopBarViewController_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    // Unlike the other values, Context is fetched through the module on each call rather than from
    // a cached provider, so it is whatever the module holds at that moment.
    private ImagerProvider injectImagerProvider(ImagerProvider instance) {
        ImagerProvider_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        ImagerProvider_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        ImagerProvider_MembersInjector.injectUiState(instance, providesUiStateProvider.get());
        ImagerProvider_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        ImagerProvider_MembersInjector.injectContext(instance, LiveViewActivityModule_ContextFactory.context(liveViewActivityModule));
        return instance;
    }

    // getImagerProvider returns an ImagerProvider whose fields are already filled, so the activity
    // never sees it half-wired.
    private LiveViewActivity injectLiveViewActivity(LiveViewActivity instance) {
        LiveViewActivity_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        LiveViewActivity_MembersInjector.injectImagerProvider(instance, getImagerProvider());
        LiveViewActivity_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        LiveViewActivity_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        LiveViewActivity_MembersInjector.injectLiveViewStreamCommand(instance, providesLiveViewStreamCommandProvider.get());
        return instance;
    }

    private ImagerAdapter injectImagerAdapter(ImagerAdapter instance) {
        ImagerAdapter_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        ImagerAdapter_MembersInjector.injectImagerHeightEstimator(instance, providesItemHeightResolverProvider.get());
        return instance;
    }

    private ImagerContainer injectImagerContainer(ImagerContainer instance) {
        ImagerContainer_MembersInjector.injectUiState(instance, providesUiStateProvider.get());
        ImagerContainer_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        ImagerContainer_MembersInjector.injectLiveViewStreamCommand(instance, providesLiveViewStreamCommandProvider.get());
        ImagerContainer_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    private LongPressOption injectLongPressOption(LongPressOption instance) {
        LongPressOption_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        LongPressOption_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        return instance;
    }

    private BaseViewHolder injectBaseViewHolder(BaseViewHolder instance) {
        BaseViewHolder_MembersInjector.injectLongPressOption(instance, providesLongPressOptionProvider.get());
        BaseViewHolder_MembersInjector.injectImagerHeightEstimator(instance, providesItemHeightResolverProvider.get());
        return instance;
    }

    // The subclass fields are filled by repeating the two base-class injector calls first and then
    // setting the four StreamViewHolder fields. A stream holder therefore ends up with the same
    // LongPressOption and height estimator as plain holders.
    private StreamViewHolder injectStreamViewHolder(StreamViewHolder instance) {
        BaseViewHolder_MembersInjector.injectLongPressOption(instance, providesLongPressOptionProvider.get());
        BaseViewHolder_MembersInjector.injectImagerHeightEstimator(instance, providesItemHeightResolverProvider.get());
        StreamViewHolder_MembersInjector.injectMediaCodecDecoderRepository(instance, providesMediaCodecDecoderRepositoryProvider.get());
        StreamViewHolder_MembersInjector.injectAttributesHolderRepository(instance, providesAttributesHolderRepositoryProvider.get());
        StreamViewHolder_MembersInjector.injectStreamPulseController(instance, providesStreamPulseControllerProvider.get());
        StreamViewHolder_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    private BottomBarViewController injectBottomBarViewController(BottomBarViewController instance) {
        BottomBarViewController_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        BottomBarViewController_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        BottomBarViewController_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    private StreamTimelineValuePicker injectStreamTimelineValuePicker(StreamTimelineValuePicker instance) {
        StreamTimelineValuePicker_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    // The cached StreamStatistics reaches the controller through injectStreamStatInfo, the only
    // place this provider is read.
    private StreamStatisticsViewController injectStreamStatisticsViewController(
            StreamStatisticsViewController instance) {
        StreamStatisticsViewController_MembersInjector.injectStreamStatInfo(instance, providesStreamStatisticsProvider.get());
        StreamStatisticsViewController_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    private ImagerHeightEstimator injectImagerHeightEstimator(ImagerHeightEstimator instance) {
        ImagerHeightEstimator_MembersInjector.injectUiState(instance, providesUiStateProvider.get());
        return instance;
    }

    private LongPressDynamicPopup injectLongPressDynamicPopup(LongPressDynamicPopup instance) {
        LongPressDynamicPopup_MembersInjector.injectImagerContainer(instance, providesImageContainerProvider.get());
        LongPressDynamicPopup_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        // Context comes through the module here as well, so the popup and ImagerProvider receive
        // the same Context reference the module stores.
        LongPressDynamicPopup_MembersInjector
                .injectContext(instance, LiveViewActivityModule_ContextFactory.context(liveViewActivityModule));
        LongPressDynamicPopup_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
        return instance;
    }

    private LiveViewStreamCommand injectLiveViewStreamCommand(LiveViewStreamCommand instance) {
        LiveViewStreamCommand_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    private SensorDataRepository injectSensorDataRepository(SensorDataRepository instance) {
        SensorDataRepository_MembersInjector.injectLiveViewState(instance, providesLiveViewStateProvider.get());
        return instance;
    }

    // Collects the one required module before the graph can be created; there is no other way to
    // obtain a DaggerLiveViewGraph.
    public static final class Builder {
        private LiveViewActivityModule liveViewActivityModule;

        private Builder() {
        }

        /**
         * Rejects null immediately with a NullPointerException. Calling it twice keeps only the
         * last module.
         */
        public Builder liveViewActivityModule(LiveViewActivityModule liveViewActivityModule) {
            this.liveViewActivityModule = Preconditions.checkNotNull(liveViewActivityModule);
            return this;
        }

        /**
         * Throws IllegalStateException if no module was set, for example builder().build(). Each
         * successful call returns a new graph with its own cached instances, so objects injected
         * from two different graphs share no state.
         */
        public LiveViewGraph build() {
            Preconditions.checkBuilderRequirement(liveViewActivityModule, LiveViewActivityModule.class);
            return new DaggerLiveViewGraph(liveViewActivityModule);
        }
    }
}
