// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult): one piece of recognised text,
// as the JSON the engine sends.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
