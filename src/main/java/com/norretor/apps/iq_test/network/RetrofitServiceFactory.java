package com.norretor.apps.iq_test.network;

import retrofit.RestAdapter;

public class RetrofitServiceFactory {

    /**
     * Builds a new RestAdapter on every call, so each getNetworkInterface call yields a separate
     * service.
     */
    public static <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        final RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .build();
        return retrofit.create(clazz);
    }

    public static NetworkInterface getNetworkInterface() {
        return createRetrofitService(NetworkInterface.class, NetworkInterface.HOST_URL);
    }

    public static NetworkInterface getMockNetworkInterface() {
        return new MockNetworkImpl();
    }

}
