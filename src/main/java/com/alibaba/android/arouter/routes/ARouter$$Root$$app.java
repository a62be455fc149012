/*
 * Maps each group name to the class that fills that group's paths, letting the router find a
 * group's routes by name. All three names must equal the group strings used in each RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("modulehabit", ARouter$$Group$$modulehabit.class);
    routes.put("moduleme", ARouter$$Group$$moduleme.class);
    routes.put("ui", ARouter$$Group$$ui.class);
  }
}
