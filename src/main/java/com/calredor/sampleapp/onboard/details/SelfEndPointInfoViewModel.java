/*
 * Exposes endpoint details as LiveData, filling it first from the repository's local snapshot and
 * then from the server sync that the constructor starts, with the ViewModel itself acting as the
 * repository's listener.
 */
package com.calredor.sampleapp.onboard.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calredor.sampleapp.dashboard.EndpointInfoData;
import com.smarter.ai.toolbox.TaggedLogger;

public class SelfEndPointInfoViewModel extends ViewModel implements SelfEndPointInfoFetchListener
{
    private TaggedLogger logger = new TaggedLogger("SelfEndPointInfoLog");
    private MutableLiveData<EndpointInfoData> data;

    public SelfEndPointInfoViewModel()
    {
        data = new MutableLiveData<>();
        SelfEndPointDetailRepository repository = new SelfEndPointDetailRepository(this);

        onUpdateInfoReceived(repository.getSelfEndPointDetails()); // show saved data
        repository.startSyncFromServer(); // request update from server
    }

    @Override
    public void onUpdateInfoReceived(EndpointInfoData endpointInfoData)
    {
        logger.log("onUpdateInfoReceived EndpointInfoData = " + endpointInfoData.toString());
        // postValue can be called from any thread; if a second value is posted before the main
        // thread delivers the first, observers see only the latest, so a fast server reply can
        // replace the local snapshot unseen.
        data.postValue(endpointInfoData);
    }

    public LiveData<EndpointInfoData> getData()
    {
        return data;
    }
}
