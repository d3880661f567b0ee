/*
 * Keeps the ordered list of imagers shown as live view tiles and answers layout questions about
 * it. Its constructor injects it through LiveViewInjector, so the graph must be prepared first.
 * Callers add, replace, swap and remove imagers by position, endpoint or stream source; each
 * removal stops the imager and, for streams, lowers the shared
 * LiveViewState.connectedVideoStreamCount. Pausing and resuming reach every imager and then the
 * stream command.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ImagerContainer {

    @Inject
    UiState uiState;
    @Inject
    TaggedLogger logger;
    @Inject
    LiveViewStreamCommand liveViewStreamCommand;
    @Inject
    LiveViewState liveViewState;

    private List<Imager> imagers = new ArrayList<>();

    public ImagerContainer() {
        LiveViewInjector.get().getLiveViewGraph().inject(this);
    }

    /**
     * NineImage gives 9 tiles in landscape but 10 otherwise; any layout type not listed leaves the
     * count at 0.
     */
    public int getVisibleItemCount() {
        int visibleCount = 0;
        switch (uiState.getUiType()) {
            case OneImage:
                visibleCount = 1;
                break;
            case TwoImage:
                visibleCount = 2;
                break;
            case ThreeImage:
                visibleCount = 3;
                break;
            case FourImage:
                visibleCount = 4;
                break;
            case FiveImage:
                visibleCount = 5;
                break;
            case SevenImage:
                visibleCount = 7;
                break;
            case NineImage:
                if (OrientationInfo.isInLandscapeMode()) {
                    visibleCount = 9;
                } else {
                    visibleCount = 10;
                }
                break;
            case TenImage:
                visibleCount = 10;
                break;
            case SixteenImage:
                visibleCount = 16;
                break;
        }
        return visibleCount;
    }

    public Imager getImager(int position) {
        // Positions past the end return null; a negative position is not checked and throws from
        // List.get.
        if (position < imagers.size()) {
            return imagers.get(position);
        } else {
            return null;
        }
    }

    public void addImager(Imager imager) {
        imagers.add(imager);
    }

    /**
     * Swaps rather than shifts: moving 0 to 2 in [A, B, C] gives [C, B, A]. An out-of-range
     * position returns false and changes nothing.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        if (imagers.size() <= fromPosition || imagers.size() <= toPosition) {
            return false;
        }
        Collections.swap(imagers, fromPosition, toPosition);
        return true;
    }

    /**
     * Returns the backing list itself, so changes made by callers alter the container.
     */
    public List<Imager> getImagers() {
        return imagers;
    }

    /**
     * Each imager is resumed before the stream command; pauseImagers keeps the same order.
     */
    public void resumeImagers() {
        int size = imagers.size();
        for (int i = 0; i < size; i++) {
            imagers.get(i).resume();
        }
        liveViewStreamCommand.resume();
    }

    public void pauseImagers() {
        int size = imagers.size();
        for (int i = 0; i < size; i++) {
            imagers.get(i).pause();
        }
        liveViewStreamCommand.pause();
    }

    public void setImager(int index, Imager imager) {
        // Among negative indexes only -1 is screened; other negative values reach List.set and
        // throw. The replaced imager is not stopped.
        if (index == -1 || index >= imagers.size()) {
            logger.error("setImager >> invalid index. Cannot set imager at index " + index);
        } else {
            imagers.set(index, imager);
        }

    }

    public int removeImagers(String endpointId) {
        // remainingImagers collects the matches, which are stopped and then removed; a stream and
        // a GPS imager for "12" return 2 and lower the stream count once.
        List<Imager> remainingImagers = new ArrayList<>();
        for (Imager imager : imagers) {
            if (imager.getEndpointId().equals(endpointId)) {
                imager.stop();
                remainingImagers.add(imager);
                if(imager.getImagerType() == ImagerType.Stream) {
                    liveViewState.connectedVideoStreamCount--;
                }
            }
        }
        // Removal comes after the loop because removing from the list during its for-each would
        // throw ConcurrentModificationException.
        imagers.removeAll(remainingImagers);
        return remainingImagers.size();
    }

    /**
     * Streams keep their order and the stream count is unchanged, since only non-stream imagers
     * are stopped and removed.
     */
    public int removeImagersExceptStreamImagers() {
        List<Imager> remainingImagers = new ArrayList<>();
        for (Imager imager : imagers) {
            if (imager.getImagerType() != ImagerType.Stream) {
                imager.stop();
                remainingImagers.add(imager);
            }
        }
        imagers.removeAll(remainingImagers);
        return remainingImagers.size();
    }

    public int removeStreamImager(String endpointId, int videoSourceChannel) {
        List<Imager> remainingImagers = new ArrayList<>();
        for (Imager imager : imagers) {
            if (imager.getImagerType() == ImagerType.Stream &&
                    imager.getEndpointId().equals(endpointId) &&
                    imager.getSourceId() == videoSourceChannel) {
                imager.stop();
                remainingImagers.add(imager);
                liveViewState.connectedVideoStreamCount--;
            }
        }
        // Returns 1 if anything was removed, even when duplicate matches removed several, while
        // the stream count drops once per match.
        boolean removedFlag = imagers.removeAll(remainingImagers);
        if(removedFlag) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean hasAnyStreamImager() {
        // Stops at the first stream imager; an empty list gives false.
        boolean hasStreamImager = false;
        for (Imager imager : imagers) {
            if (imager.getImagerType() == ImagerType.Stream) {
                hasStreamImager = true;
                break;
            }
        }
        return hasStreamImager;
    }
}
