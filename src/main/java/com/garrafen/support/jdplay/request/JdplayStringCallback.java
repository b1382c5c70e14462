package com.garrafen.support.jdplay.request;

/**
 * Callback of a JdplayEventRequest that wants the answer as the raw payload text.
 */
public interface JdplayStringCallback extends AbsBaseJdPlayRequest.ICallBack<String> {
}
