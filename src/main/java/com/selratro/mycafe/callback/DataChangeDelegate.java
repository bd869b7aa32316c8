/*
 * Callback that the views in this document call when they close, passing a tag, an empty string or
 * null.
 */
package com.selratro.mycafe.callback;

public interface DataChangeDelegate {
    void dataChanged (Object sender);
}
