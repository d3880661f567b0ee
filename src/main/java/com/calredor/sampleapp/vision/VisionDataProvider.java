/*
 * Polls the vision event API for one query. fetchEvents registers this object as the EventsCommand
 * listener, then an RxJava interval on the single scheduler calls EventsCommand.get with the same
 * text, day range and cursor, first at once and then on each tick. unregister detaches the
 * listener and disposes the stored subscription, so it needs a prior fetchEvents call.
 */
package com.calredor.sampleapp.vision;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.vision.api.VisionEventApi;
import com.calredor.anyconnectsdk.vision.data.VisionEventResponse;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VisionDataProvider implements ResponseListener<VisionEventResponse> {

    private Disposable disposable;

    // Requests the events every 10 seconds; results arrive through this listener
    public void fetchEvents(String textJoin, int daysRange, String cursor) {
        VisionEventApi.EventsCommand.attach(this);
        // The interval's ticks run on the shared single-thread scheduler.
        Scheduler scheduler = Schedulers.single();
        // A repeated call replaces the earlier interval instead of leaving it running.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(0, 10, TimeUnit.SECONDS, scheduler)
                .flatMap(interval -> getEvents(textJoin, daysRange, cursor))
                .observeOn(Schedulers.io())
                .retry()
                .subscribe();
    }

    /**
     * The request is fired for its side effect; the empty Observable completes at once, so flatMap
     * emits nothing and only the interval drives calls.
     */
    private Observable getEvents(String textJoin, int daysRange, String cursor) {
        VisionEventApi.EventsCommand.get(textJoin, daysRange, cursor);
        return Observable.empty();
    }

    public void unregister() {
        VisionEventApi.EventsCommand.detach();
        disposable.dispose();
    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onResponse(VisionEventResponse response) {

    }

}
