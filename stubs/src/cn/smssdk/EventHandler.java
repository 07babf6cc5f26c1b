/*
 * Stand-in for cn.smssdk.EventHandler (MobTech SMS SDK, not served by any registry): the app's callback for
 * SMSSDK events, called on a background thread.
 */
package cn.smssdk;

public class EventHandler {
    /**
     * event: SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE; result: SMSSDK.RESULT_COMPLETE
     * or RESULT_ERROR; data: on an error a Throwable whose message is JSON {"status":..,"detail":".."}.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
