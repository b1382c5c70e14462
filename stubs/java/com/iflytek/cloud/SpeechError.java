// Stand-in for the iFlytek speech cloud SDK's SpeechError: a failed session, with its error code.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int code, String description) {
        super(description + " (" + code + ")");
    }
}
