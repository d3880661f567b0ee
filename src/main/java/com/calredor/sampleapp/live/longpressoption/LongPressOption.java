/*
 * Owns one LongPressDynamicPopup, created at construction and reused for every show, and forwards
 * the listener and show calls to it. The injection graph must be available before construction,
 * since this object and its popup each inject themselves.
 */
package com.calredor.sampleapp.live.longpressoption;

import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.inject.Inject;

public class LongPressOption {

    @Inject
    ImagerContainer imagerContainer;

    @Inject
    TaggedLogger logger;

    private LongPressDynamicPopup popup;

    public LongPressOption() {
        LiveViewInjector.get().getLiveViewGraph().inject(this);

        popup = new LongPressDynamicPopup();
    }

    public void setLongPressOptionListener(LongPressOptionListener listener) {
        popup.setLongPressOptionListener(listener);
    }

    public void show(int position, boolean showOptions, boolean showStreamInfo) {
        popup.show(position, showOptions, showStreamInfo);
    }
}
