// Stand-in for the Facebook SDK's HttpMethod (sign-in service): not the real SDK.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
