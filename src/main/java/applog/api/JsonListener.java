/*
 * Single-method callback handed one JSONObject, so it can be written as a lambda.
 */
package applog.api;

import org.json.JSONObject;

public interface JsonListener {

    void accept(JSONObject header);

}
