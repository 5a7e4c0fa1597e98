// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves.
package com.hjq.http.model;

public enum BodyType {
    JSON, FORM
}
