package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.data.JdplayEvent;

/**
 * Callback of a JdplayEventRequest: onSuccess gets the answer as a {@link JdplayEvent}.
 */
public interface JdplayCallback extends AbsBaseJdPlayRequest.ICallBack<Object> {
}
