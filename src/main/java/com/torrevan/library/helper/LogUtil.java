package com.torrevan.library.helper;

/**
 * The name {@link Logger} goes by in classes that also implement the request Logger interface;
 * its static methods are Logger's.
 */
public class LogUtil extends Logger {
}
