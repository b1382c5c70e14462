/*
 * Process-wide hub that publishes requests on one worker thread and routes every arriving JdPlay
 * message to the pending requests. RequestPublisher adds each request to the shared requests list
 * after publishing. onMessageArrived holds the same list lock while it asks each pending request
 * to claim the message by id, and it removes claimed or already finished ones.
 */
package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 独立处理所有接收，发射
 * 主要管理请求消息的发射与接收
 */
public class JdPlayRequestManager implements IJdPlayMessageListener {
    private static JdPlayRequestManager instance;
    private final String tag = "JDPlayRequestManager";
    private ExecutorService executor = null;
    public List<AbsBaseJdPlayRequest> requests = new ArrayList<>();

    private JdPlayRequestManager() {
        // A single thread keeps publishes in submission order.
        executor = Executors.newSingleThreadExecutor();
        // Registering here means the first getInstance call starts message delivery to
        // onMessageArrived.
        JdPlay.getInstance().addMessageListener(this);
    }

    public static JdPlayRequestManager getInstance() {
        if (instance == null) {
            instance = new JdPlayRequestManager();
        }
        return instance;
    }

    public void enqueue(AbsBaseJdPlayRequest request) {
        executor.submit(new RequestPublisher(this, request));

    }

    @Override
    public void onMMPlayEvent(int subType, int act) {

    }

    @Override
    public void onPublished(String mid, int errCode) {

    }

    @Override
    public void onPublishFailed(String mid, int errCode) {

    }

    @Override
    public void onMessageArrived(int msgId, long time, short flags, int type, int action, String msg) {
        synchronized (requests) {
            AbsBaseJdPlayRequest request;
            for (int i = 0; i < requests.size(); i++) {
                request = requests.get(i);
                //消除已完成请求
                if (request.isFinished()) {
                    requests.remove(i);
                    // Step back after removal so the element shifted into slot i is not skipped.
                    i--;
                    continue;
                }
                boolean handled = request.proResponse(type, action, msg, msgId);
                //消除已达到请求
                if (handled) {
                    requests.remove(i);
                    i--;
                }
            }
        }
    }


}
