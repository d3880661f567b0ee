package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.List;

/**
 * provide repository reference to activity, which uses that for calling scan camera method.
 * provide data holder MutableLiveData which data state observing register and deregister happens through it.
 */
public class BluetoothCameraListViewModel extends ViewModel implements CameraListRepositoryListener {

    /**
     * Holds the repository's shared list; observers see the same list object that later updates
     * mutate.
     */
    MutableLiveData<List<CalreDorCamera>> data;
    public BluetoothCameraListRepository repository;

    public TaggedLogger logger;

    /**
     * Creates the repository with this view model as its listener, so scan results flow into data.
     */
    public BluetoothCameraListViewModel(BluetoothMode bluetoothMode) {
        data = new MutableLiveData<>();
        repository = new BluetoothCameraListRepository(this, bluetoothMode);
    }

    public MutableLiveData<List<CalreDorCamera>> getData() {
        return data;
    }

    @Override
    public void onUpdate() {
        // postValue makes it safe to call from a scanner callback thread; delivery happens on the
        // main thread.
        data.postValue(repository.getCalreDorCameras());
    }

    public void scanCameras() {
        repository.scanCameras();
    }

    public int getDataSize() {
        return repository.getCalreDorCameras().size();
    }
}
