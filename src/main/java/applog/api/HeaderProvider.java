/*
 * Builds a map of string headers for a given LogLevel.
 */
package applog.api;

import java.util.HashMap;

public interface HeaderProvider {

    HashMap<String, String> createHeaders(LogLevel logLevel);

}
