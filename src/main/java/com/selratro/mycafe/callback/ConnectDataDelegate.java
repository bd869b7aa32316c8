package com.selratro.mycafe.callback;

/**
 * Completion callback that receives the reply body and the URL that was requested.
 */
public interface ConnectDataDelegate {
    void doFinish (String data, String url) ;
}
