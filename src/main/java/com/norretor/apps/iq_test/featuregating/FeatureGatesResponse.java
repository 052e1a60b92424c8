package com.norretor.apps.iq_test.featuregating;

import com.norretor.apps.iq_test.network.BaseResponse;

/**
 * The backend's feature gates: the latest and the minimum supported version code, and how often
 * ads are shown.
 */
public class FeatureGatesResponse extends BaseResponse {

    public int latest_version_code;
    public int min_version_code;
    public int ad_frequency;

}
