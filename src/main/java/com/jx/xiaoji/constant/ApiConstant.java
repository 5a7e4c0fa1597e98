/*
 * Holds the app's URL prefixes and domain; the API prefix can be overridden through the
 * xiaoji.api.url system property.
 */
package com.jx.xiaoji.constant;

public class ApiConstant {

    public static final String API_URL_PREFIX = System.getProperty("xiaoji.api.url", "https://gateway.app.example");
    public static final String WEB_URL_PREFIX = "https://web.app.example";
    public static final String DOMAIN = "app.example";

}
