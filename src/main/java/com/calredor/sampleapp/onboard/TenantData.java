package com.calredor.sampleapp.onboard;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TenantData
{
    @SerializedName("tenantName")
    private String tenantName = "";

    @SerializedName("allowedGatewayOpen")
    private String allowedGatewayOpen = "";

    @SerializedName("tenantId")
    private String tenantId = "";

    @SerializedName("allowTransfer")
    private String allowTransfer = "";

    public String getTenantName()
    {
        return tenantName;
    }

    public void setTenantName(String tenantName)
    {
        this.tenantName = tenantName;
    }

    public String getAllowedGatewayOpen()
    {
        return allowedGatewayOpen;
    }

    public void setAllowedGatewayOpen(String allowedGatewayOpen)
    {
        this.allowedGatewayOpen = allowedGatewayOpen;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public String getAllowTransfer()
    {
        return allowTransfer;
    }

    public void setAllowTransfer(String allowTransfer)
    {
        this.allowTransfer = allowTransfer;
    }

    /**
     * Valid only when both id and name are non-blank after trimming; whitespace-only values count
     * as empty. Gson may set either field to null from JSON; a null value counts as empty.
     */
    public boolean isValid()
    {
        return tenantId != null && !TextUtils.isEmpty(tenantId.trim())
                && tenantName != null && !TextUtils.isEmpty(tenantName.trim());
    }
}
