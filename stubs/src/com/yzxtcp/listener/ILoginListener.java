/*
 * Stand-in for com.yzxtcp.listener.ILoginListener (YZX / UCPaaS intercom cloud SDK, not served by any
 * registry): told how UCSManager.connect went, on the main thread.
 */
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
