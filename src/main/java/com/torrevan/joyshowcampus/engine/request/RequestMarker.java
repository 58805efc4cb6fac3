package com.torrevan.joyshowcampus.engine.request;

/**
 * Marks the object a request is sent for (a screen, a dialog, a service). It has no members: the
 * dispatcher tags each call with it, so HttpManager.cancelTag(marker) cancels that object's calls.
 */
public interface RequestMarker {
}
