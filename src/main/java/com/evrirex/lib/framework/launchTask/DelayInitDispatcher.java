package com.evrirex.lib.framework.launchTask;

import android.os.Looper;
import android.os.MessageQueue;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 延迟初始化：主线程空闲时逐个执行任务
 */
public class DelayInitDispatcher {
    private final Queue<Task> tasks = new LinkedList<>();

    public static DelayInitDispatcher create() {
        return new DelayInitDispatcher();
    }

    public DelayInitDispatcher addTask(Task task) {
        tasks.add(task);
        return this;
    }

    public void start() {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Task task = tasks.poll();
                if (task != null) {
                    task.setContext(ContextManager.getContext());
                    task.run();
                }
                return !tasks.isEmpty();
            }
        });
    }
}
