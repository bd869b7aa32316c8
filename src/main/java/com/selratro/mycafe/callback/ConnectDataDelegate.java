package com.selratro.mycafe.callback;

/**
 * Completion callback that receives an error string and a message.
 */
public interface ConnectDataDelegate {
    void doFinish (String strError, String message) ;
}
