/*
 * Holds the endpoint and account details shown on the dashboard as an observable data-binding
 * model. Each setter stores its value and then calls notifyPropertyChanged with the BR id of the
 * matching @Bindable getter, so bound views re-read only that property. The login type getter
 * differs from the rest: it reads through PreferenceDataManager instead of returning its field
 * directly.
 */
package com.calredor.sampleapp.dashboard;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.BR;
import com.smarter.ai.toolbox.PreferenceDataManager;

public class EndpointInfoData extends BaseObservable {

    private String endpointId;
    private String endpointLabel;
    private String endpointType;
    private String serviceRegion;
    private String userName;
    private String tenantName;
    private String loginTypeText;


    @Bindable
    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
        // The BR ids are generated from the @Bindable getters, so renaming a getter changes the id
        // and the setter's notification must be renamed with it.
        notifyPropertyChanged(BR.endpointId);
    }

    @Bindable
    public String getEndpointLabel() {
        return endpointLabel;
    }

    public void setEndpointLabel(String endpointLabel) {
        this.endpointLabel = endpointLabel;
        notifyPropertyChanged(BR.endpointLabel);
    }

    @Bindable
    public String getEndpointType() {
        return endpointType;
    }

    public void setEndpointType(String endpointType) {
        this.endpointType = endpointType;
        notifyPropertyChanged(BR.endpointType);
    }

    @Bindable
    public String getServiceRegion() {
        return serviceRegion;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
        notifyPropertyChanged(BR.serviceRegion);
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(BR.userName);
    }

    @Bindable
    public String getLoginTypeText() {
        // The field is passed along with the "loginType" key, so what views see comes from
        // PreferenceDataManager.quickGet and may differ from what setLoginTypeText stored.
        return PreferenceDataManager.quickGet("loginType", loginTypeText);
    }

    public void setLoginTypeText(String loginTypeText) {
        this.loginTypeText = loginTypeText;
        notifyPropertyChanged(BR.loginTypeText);
    }

    @Bindable
    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
        notifyPropertyChanged(BR.tenantName);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so loginTypeText here is the stored field, not the
        // preference-backed value the getter returns.
        return "EndpointInfoData{" +
                "endpointId='" + endpointId + '\'' +
                ", endpointLabel='" + endpointLabel + '\'' +
                ", endpointType='" + endpointType + '\'' +
                ", serviceRegion='" + serviceRegion + '\'' +
                ", userName='" + userName + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", loginTypeText='" + loginTypeText + '\'' +
                '}';
    }
}
