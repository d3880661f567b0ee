/*
 * Fetches tenant information for a tenant id through a Retrofit-created TenantInfoApi and reports
 * one of three outcomes to a listener. The request runs on the RxJava io scheduler and results
 * arrive on the Android main thread, so listener callbacks may touch UI. A transport failure or
 * non-2xx reply maps to onError, a 2xx reply with no body or an invalid body maps to
 * onWrongTenantCode, and anything else to onTenantInfoReceived.
 */
package com.calredor.sampleapp.onboard;

import com.calredor.sampleapp.http.RetrofitClient;
import com.calredor.sampleapp.http.TenantInfoApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TenantCommand
{
    public interface OnTenantInfoFetchListener
    {
        void onTenantInfoReceived(TenantData tenantData);

        void onError();

        void onWrongTenantCode();
    }

    public TenantCommand()
    {

    }

    public void get(String tenantId, final OnTenantInfoFetchListener onTenantInfoFetchListener)
    {
        Observable<Response<TenantData>> observable = RetrofitClient
                .getRetrofitClient()
                .create(TenantInfoApi.class)
                .getTenantInfo(tenantId);

        Observer<Response<TenantData>> observer = new Observer<Response<TenantData>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(Response<TenantData> tenantDataResponse)
            {
                // A null or non-2xx response counts as a failure rather than a bad code, e.g. HTTP
                // 500 leads to onError.
                if (tenantDataResponse == null || !tenantDataResponse.isSuccessful())
                {
                    onTenantInfoFetchListener.onError();
                    return;
                }

                // A body fails isValid when its id or name is null or blank, e.g. tenantId "  ",
                // and that is reported as a wrong tenant code.
                if (tenantDataResponse.body() == null || !tenantDataResponse.body().isValid())
                {
                    onTenantInfoFetchListener.onWrongTenantCode();
                    return;
                }

                onTenantInfoFetchListener.onTenantInfoReceived(tenantDataResponse.body());
            }

            @Override
            public void onError(Throwable e)
            {
                onTenantInfoFetchListener.onError();
            }

            @Override
            public void onComplete()
            {

            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
