package com.lanravan.minigame.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开的Activity按名字登记，便于跨页面查找与统一关闭
 */
public class ActivityTaskManager {
    private static ActivityTaskManager instance;
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public static void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public static Activity getActivity(String name) {
        return activities.get(name);
    }

    public static void removeActivity(String name) {
        activities.remove(name);
    }

    public static void closeAllActivity() {
        List<Activity> list = new ArrayList<>(activities.values());
        activities.clear();
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
