package com.velmenex.android.bean;

/**
 * One logistics line of the line search (LogisticsLine.ashx, Gson), known by lineID.
 */
public class SeachLineResponse {
    private int lineID;

    public int getLineID() {
        return lineID;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }
}
