/*
 * Sets the six dependencies a StreamViewHolder needs by reading one value from each stored
 * Provider and writing it into the holder's fields. The constructor or create captures the
 * providers once, and every injectMembers call reuses them. injectMembers fills the two fields
 * handled by BaseViewHolder_MembersInjector first, then the four stream-specific ones through the
 * static setters below, which can also be called on their own to set a single field.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.calredor.sampleapp.live.stream.MediaCodecDecoderRepository;
import com.calredor.sampleapp.live.util.AttributesHolderRepository;
import com.calredor.sampleapp.live.util.StreamPulseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamViewHolder_MembersInjector implements MembersInjector<StreamViewHolder> {
  /**
   * Each provider is kept unresolved; get is called only inside injectMembers, so values are
   * looked up at injection time and not when this injector is built.
   */
  private final Provider<LongPressOption> longPressOptionProvider;

  private final Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider;

  private final Provider<MediaCodecDecoderRepository> mediaCodecDecoderRepositoryProvider;

  private final Provider<AttributesHolderRepository> attributesHolderRepositoryProvider;

  private final Provider<StreamPulseController> streamPulseControllerProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  public StreamViewHolder_MembersInjector(Provider<LongPressOption> longPressOptionProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider,
      Provider<MediaCodecDecoderRepository> mediaCodecDecoderRepositoryProvider,
      Provider<AttributesHolderRepository> attributesHolderRepositoryProvider,
      Provider<StreamPulseController> streamPulseControllerProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    this.longPressOptionProvider = longPressOptionProvider;
    this.imagerHeightEstimatorProvider = imagerHeightEstimatorProvider;
    this.mediaCodecDecoderRepositoryProvider = mediaCodecDecoderRepositoryProvider;
    this.attributesHolderRepositoryProvider = attributesHolderRepositoryProvider;
    this.streamPulseControllerProvider = streamPulseControllerProvider;
    this.liveViewStateProvider = liveViewStateProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; it returns the
   * injector typed as the MembersInjector interface.
   */
  public static MembersInjector<StreamViewHolder> create(
      Provider<LongPressOption> longPressOptionProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider,
      Provider<MediaCodecDecoderRepository> mediaCodecDecoderRepositoryProvider,
      Provider<AttributesHolderRepository> attributesHolderRepositoryProvider,
      Provider<StreamPulseController> streamPulseControllerProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    return new StreamViewHolder_MembersInjector(longPressOptionProvider, imagerHeightEstimatorProvider, mediaCodecDecoderRepositoryProvider, attributesHolderRepositoryProvider, streamPulseControllerProvider, liveViewStateProvider);
  }

  @Override
  public void injectMembers(StreamViewHolder instance) {
    // The long-press and height-estimator fields are set through BaseViewHolder_MembersInjector's
    // static setters, not through the setters in this class.
    BaseViewHolder_MembersInjector.injectLongPressOption(instance, longPressOptionProvider.get());
    BaseViewHolder_MembersInjector.injectImagerHeightEstimator(instance, imagerHeightEstimatorProvider.get());
    injectMediaCodecDecoderRepository(instance, mediaCodecDecoderRepositoryProvider.get());
    injectAttributesHolderRepository(instance, attributesHolderRepositoryProvider.get());
    injectStreamPulseController(instance, streamPulseControllerProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  /**
   * Plain field assignment with no null check; the field must be non-private and visible from this
   * package for this write to compile.
   */
  public static void injectMediaCodecDecoderRepository(StreamViewHolder instance,
      MediaCodecDecoderRepository mediaCodecDecoderRepository) {
    instance.mediaCodecDecoderRepository = mediaCodecDecoderRepository;
  }

  public static void injectAttributesHolderRepository(StreamViewHolder instance,
      AttributesHolderRepository attributesHolderRepository) {
    instance.attributesHolderRepository = attributesHolderRepository;
  }

  public static void injectStreamPulseController(StreamViewHolder instance,
      StreamPulseController streamPulseController) {
    instance.streamPulseController = streamPulseController;
  }

  public static void injectLiveViewState(StreamViewHolder instance, LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
