package com.velmenex.android.bean;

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
        // Both values must hold integer text unless both are empty. One empty value alone makes
        // parseInt throw. For example, "12" and "3" give "15".
        if(score.equals("")&&scoreGive.equals("")){
            return "";
        }
        return (Integer.parseInt(score)+Integer.parseInt(scoreGive))+"";
    }
}
