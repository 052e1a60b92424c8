/*
 * Pairs a rank position with a profile, both set once in the constructor.
 */
package com.norretor.apps.iq_test.rankings.models;

import com.norretor.apps.iq_test.core.models.ProfileModel;

public class RankModel {

    private int rank;
    private ProfileModel profile;

    public RankModel(int rank, ProfileModel profile) {
        this.rank = rank;
        this.profile = profile;
    }
}
