/*
 * Holds one endpoint's StreamInfo as LiveData. The constructor takes it from the repository and
 * re-posts the same object on every change, posting the initial value even when it is null.
 */
package com.calredor.sampleapp.stream;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calredor.anyconnectsdk.stream.StreamInfo;

class LiveStreamViewModel extends ViewModel {

    private MutableLiveData<StreamInfo> streamInfoMutableLiveData = new MutableLiveData<>();

    LiveStreamViewModel(String endpointId) {
        StreamInfo streamInfo = StreamRepository.Companion.getInstance().getStreamInfo(endpointId);
        if (streamInfo != null) {
            // postValue delivers on the main thread, so the fragment's observer runs there
            // whichever thread fires this callback.
            streamInfo.attachStreamChangeListener(() -> streamInfoMutableLiveData.postValue(streamInfo));
        }
        streamInfoMutableLiveData.postValue(streamInfo);
    }


    MutableLiveData<StreamInfo> getStreamInfoMutableLiveData() {
        return streamInfoMutableLiveData;
    }


}
