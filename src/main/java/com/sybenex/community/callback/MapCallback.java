/*
 * Callback receiving an untyped error object together with a raw HashMap of data.
 */
package com.sybenex.community.callback;

import java.util.HashMap;

public interface MapCallback {
    void handle(Object error, HashMap data);
}
