/*
 * Base of every JdPlay request. doRequest hands the request to JdPlayRequestManager, whose worker
 * thread starts a timeout thread, publishes the type, action and args, and records the reply id.
 * Incoming messages are matched by that id in proResponse, which posts onResponse to a main-looper
 * handler. The isFinished flag is shared by the response path and TimeoutWatcher: each checks it
 * before posting and sets it afterwards, so once one path has finished the request the other posts
 * nothing. Subclasses turn the raw string reply into callback calls.
 */
package com.garrafen.support.jdplay.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这个类，其一是消息发送与响应匹配模型的基类，任何发出接收消息都需继承此类。
 * 其二提供内部回调（ICallBack）,用于回调执行的结果，
 * 默认 接受消息之后，设置状态为已完成
 */
public abstract class AbsBaseJdPlayRequest {
    /**
     * 默认请求时间: 10 秒
     */
    public static final int DEFAULT_TIME_OUT = 10 * 1000;
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private final String TAG = AbsBaseJdPlayRequest.class.getSimpleName();
    /**
     * 回调接口
     *
     * @param <T>
     */
    public interface ICallBack<T> {
        /** 成功*/
        void onSuccess(T result);
        /** 失败*/
        void onFail();
        /** 超时*/
        void onTimeOut();
    }

    /**
     * Set by proResponse after a match or by TimeoutWatcher on expiry; JdPlayRequestManager drops
     * requests that report finished.
     */
    protected AtomicBoolean isFinished = new AtomicBoolean(false);
    private int action;
    private String args;
    private int type;
    /**
     * Milliseconds the watcher thread sleeps before declaring a timeout. It is read when that
     * thread starts sleeping, so set it before doRequest.
     */
    int timeOut = DEFAULT_TIME_OUT;

    protected Handler mHandler;
    /**
     * May be null; TimeoutWatcher then skips the timeout notification entirely.
     */
    ICallBack mCallBack;
    /**
     * Upper 16 bits of the publish result, stored by RequestPublisher and compared in proResponse.
     */
    private int msgId;
    @Deprecated
    private String format;

    public AbsBaseJdPlayRequest(ICallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean isFinished() {
        return isFinished.get();
    }

    /**
     * Returns at once; publishing happens on the manager's single worker thread.
     */
    public void doRequest() {
        JdPlayRequestManager.getInstance().enqueue(this);
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * 开始请求时调用,启动超时检测线程
     */
    protected void onStartReqeust() {
        new Thread(new TimeoutWatcher(this)).start();
    }

    /***
     * 匹配到response的时候调用
     * @param type 消息类型
     * @param action 消息动作
     * @param value 返回的具体内容。字符串形式
     */
    protected abstract void onResponse(int type, int action, String value);

    /***
     * 创建handler,如果当前线程在mainThread,则创建mainThread的handler。否则自动在mainThread中创建
     */
    final void createHandler() {
        if (mHandler == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler = new Handler(Looper.getMainLooper());
            } else {
                mHandler = new Handler();
            }
        }
    }

    /**
     * 当收到响应之后，进行处理
     * @param type 消息类型
     * @param action 消息动作
     * @param value 返回的具体内容。字符串形式
     * @param msgId 对应的MsgId
     * @return 是否接受到
     */
    protected boolean proResponse(int type, int action, String value, int msgId) {
        boolean isHandled = false;
        // 根据msgId进行数据的校验
        if (this.msgId == msgId) {
            isHandled = true;
            createHandler();
            /*这里执行多线程处理，故需确认当前请求状态*/
            if (!isFinished.get()) {
                mHandler.post(new ResponseDispatcher(this, type, action, value));
            }

            isFinished.set(true);
        }
        return isHandled;

    }


}
