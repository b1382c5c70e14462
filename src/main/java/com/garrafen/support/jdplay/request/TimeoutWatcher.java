/*
 * Per-request thread body that sleeps for the request's timeOut. If no reply finished the request
 * meanwhile, it marks the request finished and posts TimeoutNotifier to the main looper.
 */
package com.garrafen.support.jdplay.request;

/**
 * 用于结束超时的请求
 */
class TimeoutWatcher implements Runnable {
    final AbsBaseJdPlayRequest request;

    TimeoutWatcher(AbsBaseJdPlayRequest request) {
        this.request = request;

    }

    @Override
    public void run() {
        try {
            String name = request.getClass().getSimpleName();
            Thread.sleep(request.timeOut);
            if (request.mCallBack != null && !request.isFinished.get()) {
                // Marking finished first makes a late reply skip onResponse.
                request.isFinished.set(true);
                request.createHandler();
                request.mHandler.post(new TimeoutNotifier(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
