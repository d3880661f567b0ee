/*
 * Process-wide cache that hands out one repository per endpoint and sensor type, so presenters for
 * the same pair share readings and the listener slot.
 */
package com.calredor.sampleapp.live.sensor.repository;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;

import java.util.HashMap;

public class SensorDataRepositoryPool
{
    private static HashMap<String, SensorDataRepository> repositories = new HashMap<>();

    public static SensorDataRepository findOrCreateRepository(final String endPointId, final SensorType sensorType)
    {
        String key = endPointId + sensorType.name();

        SensorDataRepository dataRepository = repositories.get(key);

        if (dataRepository == null)
        {
            dataRepository = new SensorDataRepository(endPointId, sensorType);
            repositories.put(key, dataRepository);
        }
        return dataRepository;
    }

    /**
     * Drops only the cache entry. A presenter still holding the repository keeps using it, and the
     * next lookup creates a new, empty one.
     */
    public static void remove(final String endPointId, final SensorType sensorType)
    {
        String key = endPointId + sensorType.name();
        repositories.remove(key);
    }
}
