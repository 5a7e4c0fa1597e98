// Stand-in for AgentWeb's DefaultWebClient: only its link-opening policy names.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT
    }
}
