/*
 * Base for request objects. requestMethod is transient, so serializers that skip transient fields
 * leave it out.
 */
package com.nortetec.firstidol.model;

public class BaseRequest {
    public transient String requestMethod;

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }
}
