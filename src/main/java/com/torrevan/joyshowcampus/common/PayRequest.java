/*
 * Marker type that tags request objects as payment requests through RequestMarker.
 */
package com.torrevan.joyshowcampus.common;

import com.torrevan.joyshowcampus.engine.request.RequestMarker;

public interface PayRequest extends RequestMarker {
}
