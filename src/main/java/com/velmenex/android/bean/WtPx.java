package com.velmenex.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WtPx implements Serializable {
    @SerializedName("score")
    private String score;
    @SerializedName("scoreGive")
    private String scoreGive;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreGive() {
        return scoreGive;
    }

    public void setScoreGive(String scoreGive) {
        this.scoreGive = scoreGive;
    }

    // Sum of score and scoreGive as text; empty when both are empty.
    public String getTotalScore(){
        // An empty or missing value counts as 0 when the other one is set. For example, "12" and
        // "3" give "15", and "12" and "" give "12".
        if(TextUtils.isEmpty(score)&&TextUtils.isEmpty(scoreGive)){
            return "";
        }
        return ((TextUtils.isEmpty(score)?0:Integer.parseInt(score))+(TextUtils.isEmpty(scoreGive)?0:Integer.parseInt(scoreGive)))+"";
    }
}
