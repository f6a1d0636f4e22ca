package com.navercorp.nid.network.http;

/**
 * The request methods HttpClient sends, by name.
 */
public enum HttpMethod {
    GET, POST, DELETE
}
