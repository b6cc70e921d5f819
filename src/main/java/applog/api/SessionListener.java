/*
 * Notified when a session starts, with time, id and JSON parameters, and again when it ends.
 */
package applog.api;

import org.json.JSONObject;

public interface SessionListener {

    void onSessionStart(long startTime, String sessionId, JSONObject params);

    void onSessionEnd(long startTime, String sessionId);

}
