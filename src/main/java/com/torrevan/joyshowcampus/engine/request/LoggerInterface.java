package com.torrevan.joyshowcampus.engine.request;

/**
 * A Logger under the name some screens implement; replies reach it through the Logger methods.
 */
public interface LoggerInterface extends Logger {
}
