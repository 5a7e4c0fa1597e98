/*
 * Tracks the app's live activities through the Android lifecycle callbacks and turns them into
 * app-level create, foreground, background and destroy events for the registered callbacks. It is
 * a lazily built singleton, and init must register it with the Application before it sees any
 * events. activityMap holds the live activities, while topActivity and resumedActivity record the
 * latest created and the currently resumed activity. These three fields decide when each app-level
 * event fires.
 */
package com.jx.xiaoji.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by getObjectTag, so two instances of the same activity class get separate entries.
     */
    private Map<String, Activity> activityMap = new HashMap<>();
    private List<ApplicationLifecycleCallback> alcList = new ArrayList<>();

    public interface ApplicationLifecycleCallback {
        void onApplicationCreate(Activity activity);
        void onApplicationForeground(Activity activity);
        void onApplicationBackground(Activity activity);
        void onApplicationDestroy(Activity activity);
    }

    /**
     * volatile makes other threads see a fully constructed instance under the double-checked lock.
     */
    private static volatile ActivityManager instance = null;
    private ActivityManager() {
    }
    public static ActivityManager getInstance() {
        // 单例双重校验模式 DCL
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * For example, a hashCode of 255 gives the class name followed by "ff".
     */
    private static String getObjectTag(Object object) {
        // 对当前的 Activity 的 hashcode 转换为 16 进制，与类名组成一个唯一的 TAG
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }
    public void finish() {
        //防止同步问题
        Set<String> mapKeySet = activityMap.keySet();
        // 移除所有未销毁的 Activity
        for (String key : mapKeySet.toArray(new String[0])) {
            Activity activity = activityMap.get(key);
            if (activity != null && !activity.isFinishing()) {
                // 关闭当前的 Activity
                activity.finish();
                // 并不会立即执行 onActivityDestroy，所以这里还是需要手动移除
                activityMap.remove(key);
            }
        }
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The size is checked before the put, so only the first activity of an empty map triggers
        // onApplicationCreate.
        if (activityMap.size() == 0){
            for (ApplicationLifecycleCallback alc : alcList) {
                alc.onApplicationCreate(activity);
            }
        }
        topActivity = activity;
        activityMap.put(getObjectTag(activity), activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    private Activity topActivity;
    private Activity resumedActivity;
    @Override
    public void onActivityResumed(Activity activity) {
        // Foreground fires only when nothing is resumed. Example: B was resumed and the home
        // button stopped it, which cleared resumedActivity. When B resumes again it is still
        // topActivity, so foreground fires.
        if (topActivity == activity && resumedActivity == null){
            for (ApplicationLifecycleCallback alc : alcList) {
                alc.onApplicationForeground(activity);
            }
        }
        topActivity = activity;
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Moving from A to B resumes B before A stops, so stopping A leaves resumedActivity set
        // and no background event fires.
        if (resumedActivity == activity){
            resumedActivity = null;
        }
        if (resumedActivity == null){
            for (ApplicationLifecycleCallback alc : alcList) {
                alc.onApplicationBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityMap.remove(getObjectTag(activity));
        if (topActivity == activity){
            topActivity = null;
        }
        // An empty map after this removal means the last tracked activity is gone.
        if (activityMap.size() == 0){
            for (ApplicationLifecycleCallback alc : alcList) {
                alc.onApplicationDestroy(activity);
            }
        }
    }
}
