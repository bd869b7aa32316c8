// Stand-in for the Facebook SDK's GraphResponse (sign-in service): not the real SDK.
package com.facebook;

/**
 * Holds nothing, whereas the real response carries the reply's JSON and any error.
 */
public class GraphResponse {
}
