/*
 * Main-thread task posted for a null or blank reply; it calls the callback's onCompleted.
 */
package com.garrafen.support.jdplay.request;

class NotifySuccessTask implements Runnable {
    final BaseSimpleCallbackRequest request;

    NotifySuccessTask(BaseSimpleCallbackRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.mCallback.onCompleted();
    }
}
