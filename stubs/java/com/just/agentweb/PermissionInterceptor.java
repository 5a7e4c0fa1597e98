// Stand-in for AgentWeb's PermissionInterceptor: returns true to stop an action needing permissions.
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
