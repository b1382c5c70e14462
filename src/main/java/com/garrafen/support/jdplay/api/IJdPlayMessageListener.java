package com.garrafen.support.jdplay.api;

/**
 * Messages from the player, forwarded by JdPlay from the native layer (on its thread).
 */
public interface IJdPlayMessageListener {

    void onMMPlayEvent(int event, int data);

    void onPublished(String mid, int errCode);

    void onPublishFailed(String mid, int errCode);

    /**
     * @param messageId the id of the request this answers (the upper 16 bits publishString returned), 0 for an event
     * @param flags     PAYLOAD_FLAG_* bits
     * @param topicType PAYLOAD_TYPE_*
     * @param action    the action within the payload type (MEDIA_*, DEVICE_*)
     */
    void onMessageArrived(int messageId, long timeStamp, short flags, int topicType, int action, String payload);
}
