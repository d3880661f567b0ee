/*
 * Shows one live sensor reading (pressure, temperature or humidity) in a list row as a small line
 * chart plus a tappable current-value label. Binding maps the imager's type to a sensor type,
 * builds a presenter tied to the hosting lifecycle owner, and observes its data list; each update
 * refills the chart and shows the last point's Y value in the user's chosen unit. The holder also
 * listens for imager pause, resume and stop and for timeline events, forwarding them to the
 * presenter so syncing stops, restarts, jumps to a selected time or returns to live (-1).
 * bindView's order matters: sensorType must be set before the presenter and graph name read it.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.imager.sourcing.ImagerEventListener;
import com.calredor.sampleapp.live.imager.sourcing.ImagerType;
import com.calredor.sampleapp.live.recording.TimeLineEventListenerController;
import com.calredor.sampleapp.live.recording.TimelineEventListener;
import com.calredor.sampleapp.live.sensor.presenter.SensorDataPresenter;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepositoryPool;
import com.calredor.sampleapp.settings.Settings;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SensorViewHolder extends BaseViewHolder implements ImagerEventListener, TimelineEventListener {

    private static final TaggedLogger logger = new TaggedLogger("liveViewLog.Sensor");

    private TextView tvGraphName;
    private TextView tvCurrentValue;
    private LineChart chart;
    private SensorDataPresenter presenter;
    /**
     * Stays null until bindView maps a known imager type; any other imager type leaves the
     * previous value in place, so a reused holder keeps its old type.
     */
    private SensorType sensorType = null;

    /**
     * Holder-owned copy of the latest entries, replaced wholesale on each update and handed to a
     * fresh chart data set.
     */
    private final List<Entry> graphData = new ArrayList<>();
    /**
     * Float.MIN_VALUE (the smallest positive float) marks "no reading yet"; getDataWithUnit turns
     * it into an empty string.
     */
    private float currentData = Float.MIN_VALUE;


    public SensorViewHolder(@NonNull View itemView) {
        super(itemView);
        tvGraphName = itemView.findViewById(R.id.tvGraphName);
        tvCurrentValue = itemView.findViewById(R.id.tvCurrentValue);
        chart = itemView.findViewById(R.id.chart);

        prepareChart();
        // The listener reads sensorType when tapped, not now, so installing it before bindView has
        // set the type still works.
        handleUnitChange();
        logger.log("SensorViewHolder constructor called");
    }

    @Override
    public void bindView(Imager imagerBase, int position) {
        // The base bind must run first because handlePauseResume and getViewKey use the imager it
        // stores.
        super.bind(imagerBase, position);
        setSensorType(imagerBase.getImagerType());
        preparePresenter(imagerBase);
        setGraphName();
        startDataSync();
        handlePauseResume();

        // track time for timeline changes
        TimeLineEventListenerController.get().register(this);
    }

    private void handlePauseResume() {
        imager.setImagerEventListener(this);
    }

    private void preparePresenter(Imager imager) {
        // A presenter left from an earlier bind is destroyed first, so a recycled row stops
        // syncing the old endpoint before it gets the new one.
        if (presenter != null) {
            presenter.lifeDestroyed();
            presenter = null;
        }
        if (itemView.getContext() instanceof LifecycleOwner) {
            LifecycleOwner context = (LifecycleOwner) itemView.getContext();
            // The presenter is keyed by endpoint id and sensorType, so setSensorType must already
            // have run.
            presenter = new SensorDataPresenter(context, imager.getEndpointId(), sensorType);
            logger.log("preparePresenter > done");
        } else {
            logger.error("preparePresenter > failed due to context is not life cycle owner");
        }
    }

    private void startDataSync() {
        if (presenter != null) {
            // The observer is scoped to the hosting activity's lifecycle, so the context is
            // expected to be a LiveViewActivity, not just any LifecycleOwner.
            presenter.getData().observe((LiveViewActivity) itemView.getContext(), data -> {
                setData(data);
                // An empty list leaves the last shown value untouched; setData hides the label in
                // that case.
                if (data.size() > 0) {
                    setCurrentData(data.get(data.size() - 1).getY());
                }
            });
        }
    }

    private void setSensorType(ImagerType imagerType) {
        if (imagerType == ImagerType.PressureSensor) {
            sensorType = SensorType.PRESSURE;
        } else if (imagerType == ImagerType.TemperatureSensor) {
            sensorType = SensorType.TEMPERATURE;
        } else if (imagerType == ImagerType.HumiditySensor) {
            sensorType = SensorType.HUMIDITY;
        }
    }

    private void prepareChart() {
        if (chart != null) {
            // Configuration is posted to the chart's UI queue, so it runs after the constructor
            // returns rather than inline.
            chart.post(() -> {
                chart.setViewPortOffsets(15, 10, 15, 10);
                chart.getDescription().setEnabled(false);
                chart.setTouchEnabled(false);
                chart.setDragEnabled(false);
                chart.setScaleEnabled(false);
                chart.setPinchZoom(false);
                chart.setDrawGridBackground(false);
                chart.setMaxHighlightDistance(300);
                chart.getXAxis().setEnabled(false);

                YAxis yAxis = chart.getAxisLeft();
                yAxis.setEnabled(false);
                yAxis.setDrawGridLines(false);

                chart.getAxisRight().setEnabled(false);
                chart.getLegend().setEnabled(false);

                // don't forget to refresh the drawing
                chart.animateXY(0, 0);

            });
        }
    }

    private void setData(List<Entry> data) {
        try {
            // The list is cleared and refilled in place rather than reassigned, so graphData stays
            // the same final list object.
            graphData.clear();
            graphData.addAll(data);
            setDataOnChart();
            if (graphData.size() == 0) {
                tvCurrentValue.setVisibility(View.GONE);
            } else {
                tvCurrentValue.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataOnChart() {
        // The chart is cleared and rebuilt from a new data set on every update instead of
        // appending points.
        chart.post(() -> {
            LineDataSet set1;
            try {
                chart.clear();
                set1 = new LineDataSet(graphData, Supplier.getString(R.string.calreDor));
            } catch (Exception e) {
                e.printStackTrace();
                // If building the data set fails, the chart is left cleared with no data.
                return;
            }
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // A low cubic intensity of 0.05 gives only slight smoothing between points.
            set1.setCubicIntensity(0.05f);
            set1.setDrawFilled(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(2f);
            if (itemView.getContext() != null) {
                set1.setCircleColor(ContextCompat.getColor(itemView.getContext(), R.color.accent));
                set1.setHighLightColor(ContextCompat.getColor(itemView.getContext(), R.color.accent));
                set1.setColor(ContextCompat.getColor(itemView.getContext(), R.color.primary));
            }
            set1.setFillColor(Color.WHITE);
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillFormatter((iLineDataSet, iLineDataProvider) -> chart.getAxisLeft().getAxisMinimum());

            LineData currentData = new LineData(set1);
            currentData.setValueTextSize(9f);
            currentData.setDrawValues(false);

            // The no-data text and colour only show when the chart ends up with no data.
            chart.setNoDataTextColor(Supplier.getColor(R.color.primaryVariant, itemView.getContext().getTheme()));
            chart.setNoDataText(Supplier.getString(R.string.noDataAvailable));
            chart.setData(currentData);
        });
    }

    public void setCurrentData(float currentData) {
        // The raw value is kept so a unit change can reformat it later without waiting for new
        // data.
        this.currentData = currentData;
        if (tvCurrentValue != null) {
            tvCurrentValue.post(() -> {
                // The label is forced visible even if setData hid it for an empty list.
                tvCurrentValue.setVisibility(View.VISIBLE);
                tvCurrentValue.setText(getDataWithUnit(this.currentData));
            });
        }
    }

    public void setGraphName() {
        if (tvGraphName != null && sensorType != null) {
            // The label is the enum constant's name, e.g. PRESSURE.
            tvGraphName.post(() -> tvGraphName.setText(sensorType.name()));
        }
    }

    private String getDataWithUnit(float amount) {
        // Exact comparison with the marker set in the field initialiser; a genuine reading equal
        // to it would also show as blank.
        if (amount == Float.MIN_VALUE) {
            return "";
        } else if (sensorType == SensorType.TEMPERATURE) {
            return parseTemperature(amount);
        } else if (sensorType == SensorType.HUMIDITY) {
            return parseHumidity(amount);
        } else if (sensorType == SensorType.PRESSURE) {
            return parseAirPressure(amount);
        } else {
            return "";
        }
    }

    private String parseTemperature(float amount) {
        // The unit is read from Settings on every call, so the next update picks up a changed
        // unit; an unlisted unit falls back to Celsius.
        switch (Settings.getTemperatureUnit()) {
            case Celsius:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountCelsius), amount);
            case Kelvin:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountKalvin), getTemperatureInKelvin(amount));
            case Fahrenheit:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountFahrenheit), getTemperatureInFahrenheit(amount));
            default:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountCelsius), amount);
        }
    }

    private String parseAirPressure(float amount) {
        // Input is in millibar. For 1013.25 mbar: Atm about 1.000, Bar 1.01325, Psi about 14.696,
        // Pascal 101325, Torr about 760.0; unlisted units fall back to millibar.
        switch (Settings.getPressureUnit()) {
            case Atm:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountAtm), getAtmFromMilliBar(amount));
            case Bar:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountBar), getBarFromMillibar(amount));
            case Millibar:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountMillibar), amount);
            case Psi:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountPsi), getPsiFromMillibar(amount));
            case Pascal:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountPascal), getPascalFromMillibar(amount));
            case Torr:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountTorr), getTorrFromMillibar(amount));
            default:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountMillibar), amount);
        }
    }

    private String parseHumidity(float amount) {
        // Two decimals plus a percent sign, e.g. 45.678 becomes "45.68%".
        return String.format(Locale.ENGLISH, "%.2f", amount) + "%";
    }

    private void handleUnitChange() {
        // A tap moves the global unit in Settings to the next one and redraws the stored value;
        // humidity rows ignore taps.
        tvCurrentValue.setOnClickListener(v -> {
            if (sensorType == SensorType.TEMPERATURE) {
                Settings.forceSetTemperatureUnit(Settings.getTemperatureUnit().next());
                setCurrentData(currentData);
            } else if (sensorType == SensorType.PRESSURE) {
                Settings.forceSetPressureUnit(Settings.getPressureUnit().next());
                setCurrentData(currentData);
            }
        });
    }

    private float getTemperatureInKelvin(float amount) {
        // 25 °C becomes 298.15 K.
        return amount + 273.15f;
    }

    private float getTemperatureInFahrenheit(float amount) {
        // 25 °C becomes 25 × 1.8 + 32 = 77 °F.
        return (amount * 1.8f) + 32;
    }

    private float getAtmFromMilliBar(float amount) {
        return amount * 0.000986923f;
    }

    private float getBarFromMillibar(float amount) {
        return amount / 1000;
    }

    private float getPsiFromMillibar(float amount) {
        return amount * 0.0145038f;
    }

    private float getPascalFromMillibar(float amount) {
        return amount * 100.0f;
    }

    private float getTorrFromMillibar(float amount) {
        return amount * 0.750062f;
    }

    @Override
    public void onImagerPause() {
        // Pausing only stops the presenter's sync timer; the presenter and its observed data stay
        // in place for a resume.
        if (presenter != null)
            presenter.stopSyncTimer();
    }

    @Override
    public void onImagerResume() {
        if (presenter != null)
            presenter.startSyncTimer();
    }

    @Override
    public void onImagerStop() {
        if (presenter != null)
            presenter.lifeDestroyed();
    }

    @Override
    public String getViewKey() {
        // Concatenating endpoint id and imager type name gives one endpoint separate keys per
        // sensor type.
        return imager.getEndpointId() + imager.getImagerType().name();
    }

    @Override
    public void onTimeSelected(long selectedTime) {
        if (presenter != null) {
            // The presenter switches its data to the selected point in time.
            presenter.changeToTime(selectedTime);
        }
    }

    @Override
    public void onLiveSelected() {
        if (presenter != null) {
            // -1 is the value this class passes to mean "back to live".
            presenter.changeToTime(-1);
        }
    }

    @Override
    public void onChangeSpeed(float speed) {
        if (presenter != null) {
            presenter.changeSpeed(speed);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.lifeDestroyed();
            presenter = null;
        }
        // After the presenter is gone, the shared repository for this endpoint and sensor is reset
        // to live, so a later presenter on it does not start at an old time.
        SensorDataRepositoryPool.findOrCreateRepository(imager.getEndpointId(), sensorType).changeToTime(-1);
    }

    @Override
    public void onNewRecordingAvailable() {

    }

    @Override
    public void onSeekBy(int delta) {

    }
}
