package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result (Getui GTCmdMessage): which command it answers.
 */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
