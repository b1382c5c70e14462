/*
 * Main-thread task that calls the watched request's onTimeOut once TimeoutWatcher has expired it.
 */
package com.garrafen.support.jdplay.request;

class TimeoutNotifier implements Runnable {
    final TimeoutWatcher watcher;

    TimeoutNotifier(TimeoutWatcher watcher1) {
        this.watcher = watcher1;
    }

    @Override
    public void run() {
        watcher.request.mCallBack.onTimeOut();
    }
}
