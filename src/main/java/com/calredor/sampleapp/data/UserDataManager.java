/*
 * Keeps the signed-in user's profile data and onboarded endpoint credentials in one
 * SharedPreferences file named after the app package, through static getters and setters that
 * share a single preferences reference. register must run before anything else, because every
 * other method uses that reference. updateUserCredentials copies the endpoint name, secret, id and
 * tenant id from the endpoint API into storage. The getters read those values back and return an
 * empty string when a key was never written.
 */
package com.calredor.sampleapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.onboard.api.EndpointApi;

public class UserDataManager {
    /**
     * Set once by register and never cleared; until then every accessor below throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void register(Context context){
        // Later calls keep the preferences opened from the first Context, so calling register
        // repeatedly is harmless.
        if(preferences == null)
            preferences = context.getSharedPreferences(context.getPackageName(), 0);
    }

    public static void setUserProfilePicture(String profilePicture){
        preferences.edit().putString("userProfilePicture", profilePicture).apply();
    }

    public static String getUserProfilePicture(){
        return preferences.getString("userProfilePicture","");
    }

    public static void setLoginType(String userType){
        preferences.edit().putString("loginType", userType).apply();
    }

    public static String getLoginType(){
        return preferences.getString("loginType","");
    }

    public static void setUserName(String username){
        preferences.edit().putString("userName", username).apply();
    }
    public static String getUserName(){
        return preferences.getString("userName","");
    }

    public static String getUserEndPointId(){
        return preferences.getString("endPointIdUser","");
    }

    public static String getUserSecret(){
        return preferences.getString("secretUser", "");
    }

    public static String getEndPointName(){
        return preferences.getString("endpointName", "");
    }

    /**
     * The endpoint setters use commit, which writes synchronously before returning, while the
     * profile and tenant setters use apply, which writes in the background.
     */
    private static void setUserEndPointId(String id){
        preferences.edit().putString("endPointIdUser", id).commit();
    }

    private static void setUserSecret(String secret){
        preferences.edit().putString("secretUser", secret).commit();
    }

    private static void setEndPointName(String endpointName){
        preferences.edit().putString("endpointName", endpointName).commit();
    }

    private static void setTenantId(String tenantId){
        preferences.edit().putString("tenantId", tenantId).apply();
    }

    public static String getTenantId(){
        return preferences.getString("tenantId", "");
    }

    public static void updateUserCredentials(){
        // TextUtils.isEmpty is true for both null and empty strings; only the secret and id are
        // checked, so an empty name or tenant id is still stored.
        if(TextUtils.isEmpty(EndpointApi.EndpointCommand.getEndpointSecret())
                || TextUtils.isEmpty(EndpointApi.EndpointCommand.getEndpointId())){
            throw new IllegalStateException("We got callback from library that onboard is" +
                    "successful but the data [EndpointName|EndpointSecret|EndpointId] is not present in access");
        }
        setEndPointName(EndpointApi.EndpointCommand.getEndpointName());
        setUserSecret(EndpointApi.EndpointCommand.getEndpointSecret());
        setUserEndPointId(EndpointApi.EndpointCommand.getEndpointId());
        setTenantId(EndpointApi.EndpointCommand.getTenantId());
    }

    public static boolean isStreamDeveloper(){
        // True when the current access user id equals either of two fixed id strings.
        return CalreDorApi.get().getAccess().getUserId().equals("1097") ||
                CalreDorApi.get().getAccess().getUserId().equals("24");
    }
}
