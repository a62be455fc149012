/*
 * Fills the router's path map for the "modulehabit" group with two activity routes, each path
 * keyed to a RouteMeta naming the activity that navigation to that path starts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rd.buildeducationxz.module_habit.activity.HabitActivity;
import com.rd.buildeducationxz.module_habit.activity.HabitTaskSettingActivity;

import java.util.Map;

public class ARouter$$Group$$modulehabit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key must equal the path argument, and "modulehabit" must match the group name under
    // which the root table registers this class.
    atlas.put("/modulehabit/ui/home", RouteMeta.build(RouteType.ACTIVITY, HabitActivity.class, "/modulehabit/ui/home", "modulehabit", null, -1, -2147483648));
    atlas.put("/modulehabit/ui/tasksetting", RouteMeta.build(RouteType.ACTIVITY, HabitTaskSettingActivity.class, "/modulehabit/ui/tasksetting", "modulehabit", null, -1, -2147483648));
  }
}
