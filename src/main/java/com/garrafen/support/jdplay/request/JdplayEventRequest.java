/*
 * Generic request with caller-given type, action and args. Its reply is delivered either as the
 * raw string or as a JdplayEvent parsed with fastjson, depending on the callback's kind.
 */
package com.garrafen.support.jdplay.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdplay.api.data.JdplayEvent;

public class JdplayEventRequest extends StringResponseRequest {
    private String tag = "JdPlayRequest";
    private ICallBack callback;

    public JdplayEventRequest(int type, int action, String args, ICallBack callback) {
        super(callback);
        setType(type);
        setAction(action);
        setArgs(args);
        this.callback = callback;
    }

    @Override
    protected void onData(String value) {
        Log.d(tag, "onResponse>>>" + value + " cls=" + this.getClass().getSimpleName());
        if (callback instanceof JdplayStringCallback) {
            Log.d(tag, "onResponse>>> string");
            callback.onSuccess(value);
        } else {
            Log.d(tag, "onResponse>>> JdplayEvent");
            JdplayEvent result = null;
            try {
                // Parse errors are caught and logged; the fallback below then wraps the raw string
                // in a JdplayEvent built with 0, so the callback still gets an event.
                result = JSON.parseObject(value, JdplayEvent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(result!=null){
                callback.onSuccess(result);
            }else{
                callback.onSuccess(new JdplayEvent(0, value));
            }
        }
    }

}
