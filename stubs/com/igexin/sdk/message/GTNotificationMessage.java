package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's notification message (Getui GTNotificationMessage): a notification
 * the SDK itself showed; the app reads nothing from it.
 */
public class GTNotificationMessage {
}
