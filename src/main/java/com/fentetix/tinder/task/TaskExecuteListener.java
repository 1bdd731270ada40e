/*
 * Callbacks that gate task creation by id and receive a finished task's key and BaseBean.
 */
package com.fentetix.tinder.task;

import com.fentetix.tinder.task.bean.BaseBean;

public interface TaskExecuteListener {

    /**
     * 用于判断该任务id是否可以被创建，如果返回true 可以执行
     */
    public boolean onTaskIsCreateable(int taskId, BaseTask task);

    /**
     * 任务执行完成
     *
     * @param result
     */
    void onTaskResult(int taskKey, BaseBean result);
}
