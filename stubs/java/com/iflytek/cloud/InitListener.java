// Stand-in for the iFlytek speech cloud SDK's InitListener: told the recognizer's start-up code (0 = ready).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
