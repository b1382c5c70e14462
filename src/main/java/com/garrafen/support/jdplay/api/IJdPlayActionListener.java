package com.garrafen.support.jdplay.api;

/**
 * The callbacks the native layer makes into JdPlay (set with nativeSetActionListener).
 */
public interface IJdPlayActionListener {

    /** The device list changed: read it with JdPlay.getDevicesInfo(). */
    void onDevicesStateChange();

    void onCreateGroup(int type, String ip, String port);

    void onLeaveGroup(int type, int count, String ip, String port);

    String onJoinGroup(int type, int count, String ip, String port);

    void onMessageArrived(int messageId, long timeStamp, short flags, int topicType, int action, String payload);

    void onMMPlayEvent(int event, int data);

    void onPublished(String topic, int type);

    void onPublishFailed(String topic, int type);
}
