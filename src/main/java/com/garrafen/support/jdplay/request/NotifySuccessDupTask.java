/*
 * Main-thread task posted for a positive numeric reply; it calls the callback's onCompleted.
 */
package com.garrafen.support.jdplay.request;

class NotifySuccessDupTask implements Runnable {
    final BaseSimpleCallbackRequest request;

    NotifySuccessDupTask(BaseSimpleCallbackRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.mCallback.onCompleted();
    }
}
