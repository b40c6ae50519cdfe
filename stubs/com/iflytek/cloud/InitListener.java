// Stands in for the speech SDK's InitListener (the type of createRecognizer's second argument);
// the stand-in recognizer never calls it.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
