/*
 * Describes an entry by its title, its path and extra JSON data.
 */
package applog.api;

import org.json.JSONObject;

public interface NavigationItem {

    String title();

    String path();

    JSONObject getExtra();

}
