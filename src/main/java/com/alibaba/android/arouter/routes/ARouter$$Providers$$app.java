/*
 * Maps class names to provider routes so that providers can be found by type rather than by path.
 * The library's DegradeService interface name resolves to DegradeServiceImpl at /app/notfound, and
 * UserService resolves to itself at /service/user. The path and group in each RouteMeta match the
 * entries in the group tables, so both lookups reach the same destination.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.oblevel.topic.utils.arouter.DegradeServiceImpl;
import com.oblevel.topic.utils.arouter.UserService;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/app/notfound", "app", null, -1, -2147483648));
    providers.put("com.oblevel.topic.utils.arouter.UserService", RouteMeta.build(RouteType.PROVIDER, UserService.class, "/service/user", "service", null, -1, -2147483648));
  }
}
