/*
 * Receives recorded events in two shapes: a category/action/label record with two longs, or a
 * named event with JSON parameters.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventCallback {

    void onEventRecord(@NonNull String category, @NonNull String action, String label, long value, long extValue, String extra);

    void onEventV3(@NonNull String event, @Nullable JSONObject params);

}
