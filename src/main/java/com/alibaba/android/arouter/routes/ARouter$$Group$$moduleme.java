/*
 * Fills the router's path map for the "moduleme" group with nine activity routes covering account,
 * profile, child and card screens. Each entry keys a path to a RouteMeta that names the activity
 * class to launch.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rd.buildeducationxz.module_me.ui.activity.InformationActivity;
import com.rd.buildeducationxz.module_me.ui.activity.InformationChildrenActivity;
import com.rd.buildeducationxz.module_me.ui.activity.InviteParentsActivity;
import com.rd.buildeducationxz.module_me.ui.activity.LoginActivity;
import com.rd.buildeducationxz.module_me.ui.activity.MyChildActivity;
import com.rd.buildeducationxz.module_me.ui.activity.ParentCardActivity;
import com.rd.buildeducationxz.module_me.ui.activity.RegisterActivity;
import com.rd.buildeducationxz.module_me.ui.activity.RelationActivity;
import com.rd.buildeducationxz.ui.center.MyTeacherCardActivity;

import java.util.Map;

public class ARouter$$Group$$moduleme implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments after the group are, in order, no parameter-type map, priority -1 and an extra
    // value of Integer.MIN_VALUE. Every entry in this group uses the same three values.
    atlas.put("/moduleme/ui/information", RouteMeta.build(RouteType.ACTIVITY, InformationActivity.class, "/moduleme/ui/information", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/intromationchild", RouteMeta.build(RouteType.ACTIVITY, InformationChildrenActivity.class, "/moduleme/ui/intromationchild", "moduleme", null, -1, -2147483648));
    // This LoginActivity is the one from module_me's activity package. It is a different class
    // from the LoginActivity that the "ui" group registers under "/ui/user/loginactivity", so the
    // two login paths open different screens.
    atlas.put("/moduleme/ui/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/moduleme/ui/login", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/parentscard", RouteMeta.build(RouteType.ACTIVITY, ParentCardActivity.class, "/moduleme/ui/parentscard", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/parentsinvite", RouteMeta.build(RouteType.ACTIVITY, InviteParentsActivity.class, "/moduleme/ui/parentsinvite", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/moduleme/ui/register", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/relation", RouteMeta.build(RouteType.ACTIVITY, RelationActivity.class, "/moduleme/ui/relation", "moduleme", null, -1, -2147483648));
    atlas.put("/moduleme/ui/teachercard", RouteMeta.build(RouteType.ACTIVITY, MyTeacherCardActivity.class, "/moduleme/ui/teachercard", "moduleme", null, -1, -2147483648));
    // Map.put replaces any existing entry, so a path repeated in this method, or one already in
    // the map, keeps only the last RouteMeta written.
    atlas.put("/moduleme/ui/ychild", RouteMeta.build(RouteType.ACTIVITY, MyChildActivity.class, "/moduleme/ui/ychild", "moduleme", null, -1, -2147483648));
  }
}
