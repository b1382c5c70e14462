/*
 * Base for requests that only need the reply text: onResponse drops type and action and forwards
 * the value to onData.
 */
package com.garrafen.support.jdplay.request;

/**
 * 简单封装onResponse方法，此方法每次收到都接受到的是String数据，故这里进行onData回调，其将返回String的数据
 */

public abstract class StringResponseRequest extends AbsBaseJdPlayRequest {
    public StringResponseRequest(ICallBack callBack) {
        super(callBack);
    }

    @Override
    protected void onResponse(int type, int action, String value) {
        onData(value);
    }


    protected abstract void onData(String value);
}
