/*
 * Holds an array of FirmwareResponseV2 results; toString prints each element through
 * FirmwareResponseV2.toString.
 */
package com.calredor.access;

import java.util.Arrays;

public class FirmwareResponseBulk {

    /**
     * Package-private, so only code in com.calredor.access can construct it with new.
     */
    FirmwareResponseBulk(){}

    protected FirmwareResponseV2[] data;

    public void setData(FirmwareResponseV2[] data) {
        this.data = data;
    }

    public FirmwareResponseV2[] getData() {
        return data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmwareResponseBulk{");
        sb.append("data=").append(Arrays.toString(data));
        sb.append('}');
        return sb.toString();
    }
}
