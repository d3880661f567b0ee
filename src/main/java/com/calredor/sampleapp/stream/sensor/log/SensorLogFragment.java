/*
 * A full-screen dialog that shows the text dumps from SensorDataRepository, one sensor at a time.
 * onCreateView inflates the data-bound layout, creates the SensorLogData it binds to, and wires
 * four tab views to onClick. onActivityCreated then gets the activity-scoped repository, observes
 * its four LiveData buffers and renders any value already present. Each update replaces one text
 * property and scrolls to the end. The process methods use fields that only onCreateView sets, so
 * it must run first.
 */
package com.calredor.sampleapp.stream.sensor.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentSensorLogBinding;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataRepository;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SensorLogFragment extends DialogFragment implements View.OnClickListener {

    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS", Locale.ENGLISH);

    private AppCompatCheckedTextView tvLocation;
    private AppCompatCheckedTextView tvPressure;
    private AppCompatCheckedTextView tvTemperature;
    private AppCompatCheckedTextView tvHumidity;
    /**
     * Created in onCreateView and shared with the binding, so the setters called here update the
     * layout.
     */
    private SensorLogData sensorLogData;
    private ScrollView scrollViewSensor;

    public static SensorLogFragment newInstance() {
        return new SensorLogFragment();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentSensorLogBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sensor_log, container, false);
        View view = binding.getRoot();
        // The assignment inside the call keeps a reference for later setters; the binding and this
        // field point to the same object.
        binding.setSensorLogData(sensorLogData = new SensorLogData());

        tvLocation = view.findViewById(R.id.tvLocation);
        tvPressure = view.findViewById(R.id.tvPressure);
        tvTemperature = view.findViewById(R.id.tvTemperature);
        tvHumidity = view.findViewById(R.id.tvHumidity);
        tvLocation.setOnClickListener(this);
        tvPressure.setOnClickListener(this);
        tvTemperature.setOnClickListener(this);
        tvHumidity.setOnClickListener(this);

        scrollViewSensor = view.findViewById(R.id.sensorScrollView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity rather than the fragment, so the repository outlives this dialog
        // and is shared by lookups made through the same activity.
        SensorDataRepository repository = ViewModelProviders.of(requireActivity()).get(SensorDataRepository.class);
        // Observers are tied to the view lifecycle, so they stop when the dialog's view is
        // destroyed and are not stacked if the view is recreated.
        repository.getTemperatureLiveData().observe(getViewLifecycleOwner(), stringBuffer -> processTemperatureLiveData(stringBuffer));
        repository.getPressureLiveData().observe(getViewLifecycleOwner(), stringBuffer -> processPressureLiveData(stringBuffer));
        repository.getHumidityLiveData().observe(getViewLifecycleOwner(), stringBuffer -> processHumidityLiveData(stringBuffer));
        repository.getGeoLiveData().observe(getViewLifecycleOwner(), stringBuffer -> processGeoLiveData(stringBuffer));

        // Each LiveData is null until its first post; a dump that already exists is rendered at
        // once instead of waiting for the next sensor update.
        if(repository.getHumidityLiveData().getValue() != null){
            processHumidityLiveData(repository.getHumidityLiveData().getValue());
        }

        if(repository.getPressureLiveData().getValue() != null){
            processPressureLiveData(repository.getPressureLiveData().getValue());
        }

        if(repository.getTemperatureLiveData().getValue() != null) {
            processTemperatureLiveData(repository.getTemperatureLiveData().getValue());
        }

        if(repository.getGeoLiveData().getValue() != null){
            processGeoLiveData(repository.getGeoLiveData().getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen theme with no title bar makes this dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Each tab case checks only its own view and makes only its own panel VISIBLE, setting the
     * others to GONE. Unknown ids change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvTemperature:
                tvLocation.setChecked(false);
                tvPressure.setChecked(false);
                tvTemperature.setChecked(true);
                tvHumidity.setChecked(false);

                sensorLogData.setTemperatureLogVisibility(View.VISIBLE);
                sensorLogData.setPressureLogVisibility(View.GONE);
                sensorLogData.setHumidityLogVisibility(View.GONE);
                sensorLogData.setLocationLogVisibility(View.GONE);
                break;
            case R.id.tvPressure:
                tvLocation.setChecked(false);
                tvPressure.setChecked(true);
                tvTemperature.setChecked(false);
                tvHumidity.setChecked(false);

                sensorLogData.setTemperatureLogVisibility(View.GONE);
                sensorLogData.setPressureLogVisibility(View.VISIBLE);
                sensorLogData.setHumidityLogVisibility(View.GONE);
                sensorLogData.setLocationLogVisibility(View.GONE);
                break;
            case R.id.tvLocation:
                tvLocation.setChecked(true);
                tvPressure.setChecked(false);
                tvTemperature.setChecked(false);
                tvHumidity.setChecked(false);

                sensorLogData.setTemperatureLogVisibility(View.GONE);
                sensorLogData.setPressureLogVisibility(View.GONE);
                sensorLogData.setHumidityLogVisibility(View.GONE);
                sensorLogData.setLocationLogVisibility(View.VISIBLE);

                break;
            case R.id.tvHumidity:
                tvLocation.setChecked(false);
                tvPressure.setChecked(false);
                tvTemperature.setChecked(false);
                tvHumidity.setChecked(true);

                sensorLogData.setTemperatureLogVisibility(View.GONE);
                sensorLogData.setPressureLogVisibility(View.GONE);
                sensorLogData.setHumidityLogVisibility(View.VISIBLE);
                sensorLogData.setLocationLogVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Each process method copies the buffer into a String, so the shown text is a snapshot; later
     * appends to the shared buffer appear only after the next post.
     */
    private void processGeoLiveData(StringBuffer stringBuffer){
        sensorLogData.setLocationData(stringBuffer.toString());
        scrollToBottom();
    }

    private void processTemperatureLiveData(StringBuffer stringBuffer) {
        sensorLogData.setTemperatureData(stringBuffer.toString());
        scrollToBottom();
    }

    private void processPressureLiveData(StringBuffer stringBuffer) {
        sensorLogData.setPressureData(stringBuffer.toString());
        scrollToBottom();
    }

    private void processHumidityLiveData(StringBuffer stringBuffer) {
        sensorLogData.setHumidityData(stringBuffer.toString());
        scrollToBottom();
    }

    /**
     * The scroll is posted to the ScrollView's queue rather than run during the text update.
     * FOCUS_DOWN then moves to the bottom, where the newest lines are.
     */
    private void scrollToBottom(){
        scrollViewSensor.post(() -> scrollViewSensor.fullScroll(View.FOCUS_DOWN));
    }
}
