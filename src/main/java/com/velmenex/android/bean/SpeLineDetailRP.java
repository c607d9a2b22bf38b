package com.velmenex.android.bean;

import java.io.Serializable;

/**
 * The detail of a logistics line (Gson); from and to have the shape of SpeLine's.
 */
public class SpeLineDetailRP implements Serializable {

    private SpeLine.FromBean from;
    private SpeLine.ToBean to;

    public SpeLine.FromBean getFrom() {
        return from;
    }

    public void setFrom(SpeLine.FromBean from) {
        this.from = from;
    }

    public SpeLine.ToBean getTo() {
        return to;
    }

    public void setTo(SpeLine.ToBean to) {
        this.to = to;
    }
}
