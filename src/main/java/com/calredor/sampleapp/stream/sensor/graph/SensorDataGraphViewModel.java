/*
 * Exposes chart-ready entries as LiveData for temperature readings from one fixed endpoint.
 * Construction creates the repository and starts a sync. When the repository reports a complete
 * fetch, onNewData trims its samples to about the newest 120 seconds, converts them to chart
 * entries and posts them. onCleared detaches the repository from the sensor API.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.github.mikephil.charting.data.Entry;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class SensorDataGraphViewModel extends ViewModel implements SensorDataGraphFetchListener
{
	private static final TaggedLogger logger = new TaggedLogger("SensorDataApi");
	private SensorDataGraphRepository sensorDataGraphRepository;
	private MutableLiveData<List<Entry>> data = new MutableLiveData<>();
	private Timer refreshTimer;
	private List<SensorData> allData = new ArrayList<>();
	public SensorDataGraphViewModel()
	{
		sensorDataGraphRepository = new SensorDataGraphRepository("2872", SensorType.TEMPERATURE, this);
		sensorDataGraphRepository.sync();
	}

	public MutableLiveData<List<Entry>> getData()
	{
		return data;
	}

	@Override
	protected void onCleared()
	{
		sensorDataGraphRepository.detach();
	}

	@Override
	public void onNewData()
	{
		logger.log("onNewData >> called");
		List<Entry> graphEntries = convertToGraphEntries(getLast120SecondData(sensorDataGraphRepository.getData()));
		// postValue can be called from any thread, and this callback may arrive off the main
		// thread.
		data.postValue(graphEntries);
	}

	private List<Entry> convertToGraphEntries(List<SensorData> data)
	{
		List<Entry> graphEntries = new ArrayList<>();
		if (data == null || data.size() <= 0) return graphEntries;
		// Subtracting the first timestamp minus one puts the first point at x = 1: timestamps 5000
		// and 6000 become x = 1 and x = 1001. This keeps x small, because Entry stores x as a
		// float.
		long offset = data.get(0).getTimeStamp() - 1;
		for (SensorData sensorData : data)
		{
			// Values are rounded to one decimal: 21.47 becomes 214.7, rounds to 215, then becomes
			// 21.5.
			graphEntries.add(new Entry(sensorData.getTimeStamp() - offset,
					Math.round((float) sensorData.getValue() * 10.0f) / 10.0f));
		}
		return graphEntries;
	}

	private List<SensorData> getLast120SecondData(List<SensorData> data)
	{
		List<SensorData> out = new ArrayList<>();
		int size = data.size();
		if (size <= 0) return out;

		// Holds only the latest batch, replaced on each call.
		allData.clear();
		allData.addAll(data);

		// The samples are taken to be in ascending time order, so the last one is treated as the
		// newest.
		long highestTimeStamp = data.get(size - 1).getTimeStamp();
		logger.log("getLast120SecondData >> highestTime = " + highestTimeStamp);
		long timeDiscardTime = highestTimeStamp - 120 * 1000;
		// Walks back from the newest sample. The first sample older than the cutoff is still added
		// before the loop stops, so the line reaches the edge of the window. With a newest
		// timestamp of 200000, the cutoff is 80000.
		for (int i = size - 1; i >= 0; i--)
		{
			SensorData sensorData = allData.get(i);
			out.add(sensorData);
			if (sensorData.getTimeStamp() < timeDiscardTime)
			{
				break;
			}
		}
		logger.log("getLast120SecondData >> returning total " + out.size() + " data");
		// Reversing restores ascending time order for the chart.
		Collections.reverse(out);
		return out;
	}
}
