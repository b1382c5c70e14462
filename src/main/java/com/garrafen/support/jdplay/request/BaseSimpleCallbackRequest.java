package com.garrafen.support.jdplay.request;

import android.text.TextUtils;

import java.math.BigInteger;

/**
 * 可能属于设置方法的请求。响应为空或>0为成功，<=0为失败
 */
public class BaseSimpleCallbackRequest extends AbsBaseJdPlayRequest {
    public interface Callback extends ICallBack{
        void onCompleted();
    }

    Callback mCallback;
    public BaseSimpleCallbackRequest(Callback callback) {
        super(callback);
        this.mCallback = callback;
    }

    @Override
    protected void onResponse(int type, int action, String value) {
        // A null, empty or blank value counts as success. Any other value must parse as a whole number:
        // above 0 is success; 0 or below, or not a number, is failure.
        if (value == null || TextUtils.isEmpty(value.trim())) {
            if (mCallback != null) {
                // mHandler was created in proResponse before onResponse ran, so this posts to the
                // main thread again.
                mHandler.post(new NotifySuccessTask(this));

            }
        } else if (TextUtils.isDigitsOnly(value.trim()) && new BigInteger(value.trim()).signum() > 0) {
            if (mCallback != null) {
                mHandler.post(new NotifySuccessDupTask(this));

            }

        } else {
            if (mCallback != null) {
                mHandler.post(new NotifyFailTask(this));

            }
        }
    }
}
