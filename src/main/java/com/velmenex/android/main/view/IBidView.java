/*
 * Contract for a bid list screen: result codes for loading, deleting and editing, plus row actions
 * addressed by adapter position.
 */
package com.velmenex.android.main.view;

public interface IBidView {
    /**
     * Codes come in success/failure pairs: even values for success, odd values for failure.
     */
    int GET_DATA_SUCCESS = 0;
    int GET_DATA_FAILED = 1;

    int DELETE_SUCCESS = 2;
    int DELETE_FAILED = 3;

    int EDIT_SUCCESS = 4;
    int EDIT_FAILED = 5;

    void initAdapter();

    /**
     * 删除竞价
     */
    void delete(int position);

    void startBid(int position);

    void stopBid(int position);

    void toBidDetail(int position);
}
