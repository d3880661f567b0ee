/*
 * Displays one sensor's readings as a line chart plus a text readout of the latest value in the
 * unit chosen in Settings. A controller pushes values through the SensorDataGraphControlListener
 * methods, and these can arrive before the view exists: they are kept in fields and graphData, and
 * prepareChart replays them once the chart is laid out. Chart and text updates are posted to their
 * views so they run on the UI thread. graphData is locked on every write and every copy, so the
 * posted draw always works on a consistent snapshot. Tapping the readout cycles the temperature or
 * pressure unit and redraws the text.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.settings.Settings;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SensorDataGraphFragment extends Fragment implements SensorDataGraphControlListener
{
    private static final TaggedLogger logger = new TaggedLogger("SensorDataFragmentLog");
    /**
     * Latest chart points; setData replaces them under this lock and setDataOnChart copies them
     * under the same lock.
     */
    private final List<Entry> graphData = new ArrayList<>();
    //Components
    private LineChart chart;
    private TextView tvCurrentValue;
    private TextView tvName;
    private SensorType sensorType;
    /**
     * Set in onAttach and nowhere else; setDataOnChart draws nothing until it is true.
     */
    private boolean isAttachedOnActivity = false;
    /**
     * Float.MIN_VALUE marks that no reading has arrived yet; getDataWithUnit shows an empty string
     * for it.
     */
    private float currentData = Float.MIN_VALUE;
    /**
     * Kept so prepareChart can apply a name that arrived before the view existed.
     */
    private String currentGraphName = null;

    /**
     * The sensor type travels in the arguments bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static Fragment newInstance(String endPointId, SensorType sensorType)
    {
        Fragment fragment = new SensorDataGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putString("endPointId", endPointId);
        bundle.putSerializable("sensorType", sensorType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without a sensorType argument the field stays null, and getDataWithUnit then returns an
        // empty string for every reading.
        if (getArguments() != null && getArguments().containsKey("sensorType"))
        {
            sensorType = (SensorType) getArguments().getSerializable("sensorType");
            if (sensorType != null) logger.log("sensorType = " + sensorType.name());
            else logger.error("null sensorType");
        }

        if (sensorType == null) logger.error("null endpoint or null sensor type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.graph_fragment, container, false);

        tvCurrentValue = view.findViewById(R.id.tvCurrentValue);
        tvName = view.findViewById(R.id.tvName);
        chart = view.findViewById(R.id.chart);
        // prepareChart must run after the findViewById calls, because it uses chart and replays
        // values into tvCurrentValue and tvName.
        prepareChart();
        handleUnitChange();
        return view;
    }

    private void handleUnitChange()
    {
        // Only temperature and pressure have selectable units, so taps on other sensor types do
        // nothing. Re-sending currentData redraws the readout in the new unit.
        tvCurrentValue.setOnClickListener(view ->
        {
            if (sensorType == SensorType.TEMPERATURE)
            {
                Settings.forceSetTemperatureUnit(Settings.getTemperatureUnit().next());
                setCurrentData(currentData);
            }
            else if (sensorType == SensorType.PRESSURE)
            {
                Settings.forceSetPressureUnit(Settings.getPressureUnit().next());
                setCurrentData(currentData);
            }
        });
    }


    // Chart Prepare
    private void prepareChart()
    {

        if (chart != null)
        {
            // Posting defers setup until the chart is attached and laid out, and runs it on the UI
            // thread.
            chart.post(() ->
            {
            chart.setViewPortOffsets(15, 10, 15, 10);
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.setMaxHighlightDistance(300);
            XAxis xAxis = chart.getXAxis();
            xAxis.setEnabled(false);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setEnabled(false);
            leftAxis.setDrawGridLines(false);
            if (getContext() != null && isAdded())
            {
                leftAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.accent));
            }
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);
            chart.getLegend().setEnabled(false);
            // Animates the X axis over 2000 ms; the Y axis gets no animation.
            chart.animateXY(2000, 0);
            chart.invalidate();

            // Replays the data, reading and name that may have been set before the view was
            // created.
            setDataOnChart();
            setCurrentData(currentData);
            setGraphName(currentGraphName);
            });
        }
    }

    /**
     * Replaces the points as a whole rather than appending to them. Exceptions are printed and
     * swallowed, so a bad update cannot crash the caller.
     */
    private void setData(List<Entry> values)
    {
        try
        {
            synchronized (graphData)
            {
                graphData.clear();
                graphData.addAll(values);
            }
            setDataOnChart();


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setDataOnChart()
    {
        // Data set before attachment is not drawn here. It stays in graphData and is drawn when
        // prepareChart replays it.
        if(!isAttachedOnActivity || graphData.size()<=0 || !isAdded())return;
        if (chart != null)
        {
            chart.post(() ->
            {

                LineDataSet set1;
                try
                {
                    // Clearing first drops the previous data set, so old points are not drawn
                    // alongside the new ones.
                    chart.clear();

                    List<Entry> snapshot;
                    synchronized (graphData)
                    {
                        // The chart works on a copy, so a later setData call cannot change the
                        // list while the chart uses it.
                        snapshot = new ArrayList<>(graphData);
                    }
                    // getString throws if the fragment is no longer attached when this post runs;
                    // the catch turns that into a skipped draw.
                    set1 = new LineDataSet(snapshot,getString(R.string.calreDor));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // Draws a smooth curve with no point markers and no area fill; the circle settings
                // only apply if circles are turned back on.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setCubicIntensity(0.05f);
                set1.setDrawFilled(false);
                set1.setDrawCircles(false);
                set1.setLineWidth(1.8f);
                set1.setCircleRadius(2f);
                Context context = getContext();
                // Colours from resources need a context; without one the library's default colours
                // stay in place.
                if (context != null)
                {
                    set1.setCircleColor(ContextCompat.getColor(context, R.color.accent));
                    set1.setHighLightColor(ContextCompat.getColor(context, R.color.accent));
                    set1.setColor(ContextCompat.getColor(context, R.color.primary));
                }
                set1.setFillColor(Color.WHITE);
                set1.setFillAlpha(100);
                set1.setDrawHorizontalHighlightIndicator(false);
                set1.setFillFormatter((dataSet, dataProvider) -> chart.getAxisLeft().getAxisMinimum());

                // create a data object with the data sets
                LineData data = new LineData(set1);
                data.setValueTextSize(9f);
                data.setDrawValues(false);

                if (getContext() != null && isAdded())
                {
                    chart.setNoDataTextColor(Supplier.getColor(R.color.primaryVariant, getContext().getTheme()));
                    chart.setNoDataText(getString(R.string.noDataAvailable));
                }
                chart.invalidate();
                chart.setData(data);

            });
        }
    }

    @Override
    public void setGraphData(List<Entry> graphData)
    {
        setData(graphData);
    }

    @Override
    public void setCurrentData(float data)
    {
        // The value is stored even when the view is missing, so prepareChart can show it later.
        // The posted task reads the field rather than the argument, so when several posts are
        // queued the most recent value wins.
        currentData = data;
        if (tvCurrentValue != null)
        {
            tvCurrentValue.post(() ->
            {
                tvCurrentValue.setVisibility(View.VISIBLE);
                tvCurrentValue.setText(getDataWithUnit(currentData));
            });
        }
    }

    private String getDataWithUnit(float value)
    {
        if (value == Float.MIN_VALUE) return "";
        if (sensorType == SensorType.TEMPERATURE)
        {
            return parseTemperature(value);
        }
        else if (sensorType == SensorType.HUMIDITY)
        {
            return parseHumidity(value);
        }
        else if (sensorType == SensorType.PRESSURE)
        {
            return parseAirPressure(value);
        }
        return "";
    }

    private String parseTemperature(float value)
    {
        // Any unit without its own case is formatted as Celsius.
        switch (Settings.getTemperatureUnit())
        {
            case Celsius:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountCelsius), value);
            case Fahrenheit:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountFahrenheit),
                        getTemperatureInFahrenheit(value));
            case Kelvin:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountKalvin),
                        getTemperatureInKelvin(value));
            default:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.temperatureAmountCelsius), value);
        }
    }

    private String parseAirPressure(float value)
    {
        // Readings are taken as millibar and the other units are converted from it; any unit
        // without its own case shows millibar.
        switch (Settings.getPressureUnit())
        {
            case Millibar:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountMillibar), value);
            case Atm:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountAtm),
                        getAtmFromMilliBar(value));
            case Bar:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountBar),
                        getBarFromMillibar(value));
            case Pascal:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountPascal),
                        getPascalFromMillibar(value));
            case Psi:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountPsi),
                        getPsiFromMillibar(value));
            case Torr:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountTorr), getTorrFromMillibar(value));
            default:
                return String.format(Locale.ENGLISH, Supplier.getString(R.string.pressureAmountMillibar), value);
        }
    }

    private String parseHumidity(float value)
    {
        // Formats two decimals plus a percent sign, so 45.678 becomes 45.68%.
        return String.format(Locale.ENGLISH, "%.2f", value) + "%";
    }

    private float getTemperatureInFahrenheit(float celsius)
    {
        // Example: 20 °C gives 20 × 1.8 + 32 = 68 °F.
        return celsius * 1.8f + 32;
    }

    private float getTemperatureInKelvin(float celsius)
    {
        // Example: 0 °C gives 273.15 K.
        return celsius + 273.15f;
    }

    private float getAtmFromMilliBar(float milliBar)
    {
        // Example: 1013.25 mbar gives about 1.0 atm.
        return milliBar * 0.000986923f;
    }

    private float getPsiFromMillibar(float milliBar)
    {
        return milliBar * 0.0145038f;
    }

    private float getTorrFromMillibar(float milliBar)
    {
        return milliBar * 0.750062f;
    }

    private float getPascalFromMillibar(float milliBar)
    {
        // Example: 1013.25 mbar gives 101325 Pa.
        return milliBar * 100;
    }

    private float getBarFromMillibar(float milliBar)
    {
        // Example: 1013.25 mbar gives 1.01325 bar.
        return milliBar / 1000f;
    }

    @Override
    public void setGraphName(String graphName)
    {
        currentGraphName = graphName;
        // A null name is still stored, but it is not applied to the view.
        if (tvName != null && graphName != null)
        {
            tvName.post(() ->
            {
                tvName.setText(currentGraphName);
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // setDataOnChart checks this flag together with isAdded before drawing.
        isAttachedOnActivity = true;
    }
}
