/*
 * Carries a matched reply to the main-looper handler so the request's onResponse runs on the main
 * thread with the reply's type, action and value.
 */
package com.garrafen.support.jdplay.request;

class ResponseDispatcher implements Runnable {
    final AbsBaseJdPlayRequest request;
    final int type;
    final int action;
    final String value;

    ResponseDispatcher(AbsBaseJdPlayRequest request, int type, int action, String value) {
        this.request = request;
        this.type = type;
        this.action = action;
        this.value = value;
    }

    @Override
    public void run() {
        request.onResponse(type, action, value);
    }
}
