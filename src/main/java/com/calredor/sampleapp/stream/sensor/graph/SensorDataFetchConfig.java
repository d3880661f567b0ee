/*
 * Holds fetch settings for the sensor repository; the time window is in seconds, defaulting to
 * 120, and the repository multiplies it by 1000 for the first fetch.
 */
package com.calredor.sampleapp.stream.sensor.graph;

public class SensorDataFetchConfig
{
	private int pageSize = 0;
	private int dataTimeWindow = 120;

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public int getDataTimeWindow()
	{
		return dataTimeWindow;
	}

	public void setDataTimeWindow(int dataTimeWindow)
	{
		this.dataTimeWindow = dataTimeWindow;
	}
}
