/*
 * Contract for ranking bids on three kinds of listing: car sources, logistics lines (SpeLine) and
 * goods sources. Each kind gets the same six operations: a page of bid data, the top bid between
 * two areas, placing a bid, and starting, stopping or deleting a bid. All arguments are strings
 * and every result comes back through one of the two listeners.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.Bidding;

import java.util.ArrayList;

/**
 * Ranking bids on the user's car sources, logistics lines and goods sources (see BiddingImpl).
 */
public interface IBiddingModule extends IOnInternetErrorModule {

    /**
     * type and page are passed as strings; the same pair is used by the logistics-line and
     * goods-source versions.
     */
    void getCarSourceBidData(String type, String page, OnGetBidDataListener mListener);

    void getSpeLineBidData(String type, String page, OnGetBidDataListener mListener);

    void getGoodSourceBidData(String type, String page, OnGetBidDataListener mListener);

    /**
     * Asks for the highest bid on the route between the two area values.
     */
    void getCarSourceMaxBid(String fromarea, String toarea, OnGetMaxBidListener mListener);

    void getSpeLineMaxBid(String fromarea, String toarea, OnGetMaxBidListener mListener);

    void getGoodSourceMaxBid(String fromarea, String toarea, OnGetMaxBidListener mListener);

    /**
     * transportID picks the listing and price is the amount as a string.
     */
    void goodSourceBid(String transportID, String price, OnGetMaxBidListener mListener);

    void carSourceBid(String transportID, String price, OnGetMaxBidListener mListener);

    void speLineBid(String transportID, String price, OnGetMaxBidListener mListener);

    /**
     * The start, stop and delete calls take only the listing id and report through
     * OnGetMaxBidListener as well.
     */
    void startGoodBid(String transportID, OnGetMaxBidListener mListener);

    void startCarBid(String transportID, OnGetMaxBidListener mListener);

    void startSpeLineBid(String transportID, OnGetMaxBidListener mListener);

    void stopGoodBid(String transportID, OnGetMaxBidListener mListener);

    void stopCarBid(String transportID, OnGetMaxBidListener mListener);

    void stopSpeLineBid(String transportID, OnGetMaxBidListener mListener);

    void deleteGoodBid(String transportID, OnGetMaxBidListener mListener);

    void deleteCarBid(String transportID, OnGetMaxBidListener mListener);

    void deleteSpeLineBid(String transportID, OnGetMaxBidListener mListener);

    interface OnGetBidDataListener {
        /**
         * Receives the parsed bids of one page.
         */
        void Success(ArrayList<Bidding> biddings);

        void Failed(String msg);
    }

    /**
     * Carries the top bid of a line, or the server's reply to a bid or state change.
     */
    interface OnGetMaxBidListener {
        void Success(String msg);

        void Failed(String msg);
    }
}
