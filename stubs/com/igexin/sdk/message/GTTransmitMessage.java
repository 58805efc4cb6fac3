/*
 * Carries a pushed payload and its ids, set once by the constructor; here getAppid reports no app
 * id, unlike Getui, which reports it.
 */
package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's pass-through message (Getui GTTransmitMessage): the payload the
 * server pushed, with its ids.
 */
public class GTTransmitMessage {

    private final String pkgName;
    private final String clientId;
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String pkgName, String clientId, String taskId, String messageId, byte[] payload) {
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getAppid() {
        return "";
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPayloadId() {
        return messageId;
    }
}
