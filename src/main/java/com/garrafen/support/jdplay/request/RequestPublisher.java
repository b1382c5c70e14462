/*
 * Worker-thread step of a request: starts its timeout, publishes it through JdPlay and registers
 * it for reply matching.
 */
package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.JdPlay;

class RequestPublisher implements Runnable {
    final JdPlayRequestManager manager;
    final AbsBaseJdPlayRequest request;

    RequestPublisher(JdPlayRequestManager manager, AbsBaseJdPlayRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        request.onStartReqeust();
        String args = "";
        if (request.getArgs() != null) {
            args = request.getArgs();
        }
        int msgId = JdPlay.publishString(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, request.getType(), request.getAction(), args, 0);
        // Keeps the upper 16 bits of the returned value, e.g. 0x00070012 gives 7; replies are
        // matched against this id.
        msgId = (msgId >> 16) & 0xFFFF;
        request.setMsgId(msgId);
        synchronized (manager.requests) {
            manager.requests.add(request);
        }
    }
}
