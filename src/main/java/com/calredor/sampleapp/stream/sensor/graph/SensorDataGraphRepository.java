/*
 * Fetches time-windowed samples of one sensor type for one endpoint and accumulates them in data.
 * sync computes a time range and requests the first page. Results arrive asynchronously in
 * onResponse, which appends the parsed samples and keeps requesting pages while a continuation
 * token comes back, then calls onNewData. The instance registers itself with the sensor API on
 * construction, and detach removes it.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import android.text.TextUtils;

import com.calredor.access.SensorReportsResponse;
import com.calredor.access.SensorSample;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.sensor.api.SensorApi;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.anyconnectsdk.sensor.data.SensorSamplesResponse;
import com.calredor.sampleapp.stream.sensor.parser.SensorDataParser;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

public class SensorDataGraphRepository implements ResponseListener<SensorSamplesResponse>
{
	private static final TaggedLogger logger = new TaggedLogger("SensorDataApi");
	/**
	 * onResponse only appends to this list, so it holds every matching sample fetched since
	 * construction.
	 */
	private List<SensorData> data = new ArrayList<>();
	private String endPointId;
	private SensorType sensorType;
	private SensorDataFetchConfig config;
	private SensorDataParser parser;
	private SensorDataGraphFetchListener listener;
	private long toTime = -1;//epoch time in milliseconds
	private long fromTime = -1;//epoch time in milliseconds

	public SensorDataGraphRepository(String endPointId, SensorType sensorType, SensorDataGraphFetchListener listener)
	{
		this.sensorType = sensorType;
		this.endPointId = endPointId;
		this.config = new SensorDataFetchConfig();
		this.parser = new SensorDataParser();
		this.listener = listener;
		// The API delivers results through this listener, so responses for other endpoints or
		// types can reach this instance; onResponse filters them. detach() removes it.
		SensorApi.SensorCommand.attach(this);
	}

	public void detach()
	{
		SensorApi.SensorCommand.detach(this);
	}

	public List<SensorData> getData()
	{
		return data;
	}

	public void sync()
	{
		logger.log("sync called");
		// The first sync has no earlier range, so it looks back dataTimeWindow seconds: the
		// default 120 gives fromTime = now - 120000 ms. Later syncs start where the previous one
		// ended, so each one asks only for newer samples.
		if (toTime >= 0 && fromTime >= 0)
		{
			fromTime = toTime;
			toTime = System.currentTimeMillis();
		}
		else
		{
			toTime = System.currentTimeMillis();
			fromTime = toTime - config.getDataTimeWindow() * 1000;
		}

		// An empty continuation token requests the first page.
		fetchData("");
	}


	private void fetchData(String continuationToken)
	{
		logger.log("fetchData >> endPointId = " + endPointId + ", sensorType = " + sensorType.name() + ", " + "fromTime = "
				+ fromTime + ", toTime = " + toTime);
		// Results come back later through onResponse rather than as a return value.
		SensorApi.SensorCommand.get(endPointId, 100, sensorType.name(), continuationToken,
				Long.toString(fromTime), Long.toString(toTime));
	}

	@Override
	public void onResponse(SensorSamplesResponse sensorSamplesResponse)
	{
		logger.log("onResponse >> sensorSamplesResponse = " + sensorSamplesResponse.toString());
		// The report type is compared with the enum name ignoring case. A response that does not
		// match is dropped, and the listener is not called.
		if (!endPointId.equals(sensorSamplesResponse.getEndpointId()) ||
				!sensorSamplesResponse.getSensorReportType().equalsIgnoreCase(sensorType.name()))
		{
			logger.error("getting data for wrong endPoint. Expected ep = " + endPointId + ", got data for = " +
					sensorSamplesResponse.getEndpointId());
			return;
		}
		logger.log("onResponse >> epId = " +
				sensorSamplesResponse.getEndpointId() + ", type = " + sensorSamplesResponse.getSensorReportType()
				+ ", dataSize =  " + sensorSamplesResponse.getSensorReportsResponse().getData().size());

		SensorReportsResponse sensorReportsResponse = sensorSamplesResponse.getSensorReportsResponse();
		for (SensorSample sensorSample : sensorReportsResponse.getData())
		{
			String rawData = sensorSample.getSensorData();
			logger.log("rawData = " + rawData);
			// The filter above matched the report type to this repository's sensor type.
			if (sensorType == SensorType.GEO_LOCATION)
			{
				// Location samples produce LatLng values instead of floats, so they go through a
				// separate parser path.
				List<SensorData<LatLng>> out = parser.parseGps(parser.parse(rawData));
				data.addAll(out);
				continue;
			}
			// Other types are parsed for the field named by getParsingKey, e.g. "Temperature" for
			// a TEMPERATURE report.
			List<SensorData<Float>> out =
					parser.parse(parser.parse(rawData),
							getParsingKey(sensorSamplesResponse.getSensorReportType()));
			data.addAll(out);
		}

		// Each non-empty token requests another page for the same time range. onNewData fires only
		// after the last page, so the listener is not told about a partly fetched range.
		if (!TextUtils.isEmpty(sensorReportsResponse.getContinuationToken()))
		{
			// Fetch more data
			logger.log("fetching more data with ContinuationToken for " +
					sensorSamplesResponse.getSensorReportType());
			fetchData(sensorReportsResponse.getContinuationToken());
		}
		else
		{
			listener.onNewData();
		}
	}

	/**
	 * Turns any casing of the report type into first-letter-capitalized form, e.g. "PRESSURE"
	 * becomes "Pressure".
	 */
	private String getParsingKey(String sensorReportType)
	{
		return capitalizeFirstLetter(sensorReportType.toLowerCase());
	}

	private String capitalizeFirstLetter(String text)
	{
		// Null and empty input come back unchanged, which avoids calling substring on an empty
		// string.
		if (text == null || text.length() == 0) return text;
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	@Override
	public void onError(Exception e)
	{
		// Errors are only logged, so no onNewData follows a failed request.
		logger.error(e);
		e.printStackTrace();
	}
}
