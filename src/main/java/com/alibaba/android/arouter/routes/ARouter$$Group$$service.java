/*
 * Registers the single "service" group route, /service/user, as a PROVIDER pointing at
 * UserService, so path-based navigation in that group resolves to that provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.oblevel.topic.utils.arouter.UserService;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/user", RouteMeta.build(RouteType.PROVIDER, UserService.class, "/service/user", "service", null, -1, -2147483648));
  }
}
