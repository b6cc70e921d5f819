/*
 * Supplies a string-to-string parameter map on request; it has one method, so a lambda fits.
 */
package applog.api;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> getParams();

}
