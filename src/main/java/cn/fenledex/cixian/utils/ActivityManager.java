/*
 * Process-wide singleton list of live screens: BaseActivity adds and removes itself, and
 * finishAllActivity closes every listed screen.
 */
package cn.fenledex.cixian.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，token 失效时一起关闭
 */
public class ActivityManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // remove drops the first matching entry and ignores an activity that is not in the list.
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // 复制一份，finish 后 onDestroy 会从列表中移除
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
