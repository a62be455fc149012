/*
 * Keeps a list of logic objects registered by a screen so they can be cancelled one at a time or
 * all together.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import com.android.baseline.framework.logic.EventLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面注册的逻辑对象，界面销毁时统一注销
 */
public class LogicHelper {
    private final List<EventLogic> logics = new ArrayList<>();

    /**
     * The duplicate check relies on the logic's equals; the same object is returned cast to the
     * caller's type, so a wrong target type fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends EventLogic> T registLogic(EventLogic logic) {
        if (!logics.contains(logic)) {
            logics.add(logic);
        }
        return (T) logic;
    }

    public void unregist(EventLogic logic) {
        logic.cancel();
        logics.remove(logic);
    }

    /**
     * Each tracked logic is cancelled before the list is emptied, so after this call nothing stays
     * registered.
     */
    public void unregistAll() {
        for (EventLogic logic : logics) {
            logic.cancel();
        }
        logics.clear();
    }
}
