package com.evrirex.lib.framework.launchTask;

import android.content.Context;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 启动时按加入顺序执行初始化任务
 */
public class TaskDispatcher {
    private static Context sContext;
    private final List<Task> tasks = new ArrayList<>();

    public static void init(Context context) {
        sContext = context;
    }

    public static TaskDispatcher createInstance() {
        return new TaskDispatcher();
    }

    public TaskDispatcher addTask(Task task) {
        tasks.add(task);
        return this;
    }

    public void start() {
        for (Task task : tasks) {
            task.setContext(sContext);
            long begin = System.currentTimeMillis();
            task.run();
            Loger.d("TaskDispatcher", task.getClass().getSimpleName() + " " + (System.currentTimeMillis() - begin) + "ms");
        }
        tasks.clear();
    }
}
