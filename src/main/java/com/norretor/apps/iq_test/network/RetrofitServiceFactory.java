/*
 * Builds NetworkInterface instances: a Retrofit 1 proxy aimed at the production_url string
 * resource, or the hand-written mock. Each call builds a new adapter and service, and nothing is
 * cached.
 */
package com.norretor.apps.iq_test.network;

import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;

import retrofit.RestAdapter;

public class RetrofitServiceFactory {

    public static <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        final RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .build();
        return retrofit.create(clazz);
    }

    public static NetworkInterface getNetworkInterface() {
        return createRetrofitService(NetworkInterface.class,
                MainApplication.getInstance().getString(R.string.production_url));
    }

    public static NetworkInterface getMockNetworkInterface() {
        return new MockNetworkImpl();
    }

}
