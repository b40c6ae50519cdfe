// Stands in for the speech SDK's RecognizerResult: holds the text of one result piece (the stand-in
// recognizer recognizes nothing, so its text is "").
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
