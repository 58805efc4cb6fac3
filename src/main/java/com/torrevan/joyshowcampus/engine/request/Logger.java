package com.torrevan.joyshowcampus.engine.request;

import okhttp3.Request;

/**
 * Receives the replies of NetworkRequest. The url is the one the request was sent to, so a
 * listener tells its replies apart by comparing it with ApiUrls fields. args[0] is the payload
 * (or null for a transport error), followed by the extra parameters the request was given.
 */
public interface Logger {

    /**
     * A success reply; args[0] is the parsed bean's data.
     */
    void logWarning(String url, String message, Object... args);

    /**
     * A failure reply from the server; args[0] is the error info.
     */
    void logInfo(String url, String message, Object... args);

    /**
     * The request did not get a readable reply (connection, timeout, HTTP status or parse error).
     */
    void logRequestError(String url, Request request, Exception e, Object... args);
}
