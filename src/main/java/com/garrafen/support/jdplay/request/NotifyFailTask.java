/*
 * Main-thread task that reports a failed simple request through its callback's onFail.
 */
package com.garrafen.support.jdplay.request;

class NotifyFailTask implements Runnable {
    final BaseSimpleCallbackRequest request;

    NotifyFailTask(BaseSimpleCallbackRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.mCallback.onFail();
    }
}
