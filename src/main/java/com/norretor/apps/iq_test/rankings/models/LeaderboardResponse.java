/*
 * Holds a page number, a page size and the ranks on that page. There are no getters, so the values
 * are reachable only through reflection, such as the field mapping Gson does in Utils.
 */
package com.norretor.apps.iq_test.rankings.models;

import com.norretor.apps.iq_test.network.BaseResponse;

import java.util.ArrayList;

/**
 * One page of the leaderboard.
 */
public class LeaderboardResponse extends BaseResponse {

    private int page_no;
    private int page_size;
    private ArrayList<RankModel> rankings;

    public LeaderboardResponse(int pageNo, int pageSize, ArrayList<RankModel> rankings) {
        this.page_no = pageNo;
        this.page_size = pageSize;
        this.rankings = rankings;
    }
}
