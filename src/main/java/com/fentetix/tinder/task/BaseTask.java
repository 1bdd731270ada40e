/*
 * On completion, stamps the background job's BaseBean with the task key, leaves the shared task
 * observer and hands the bean, possibly null, to the TaskPostListener.
 */
package com.fentetix.tinder.task;

import android.os.AsyncTask;

import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;

import java.util.Observable;
import java.util.Observer;

/**
 * 异步访问网络的基类 功能：异步请求网络,把任务标号和taskcode和结果放一返回
 */
public abstract class BaseTask extends AsyncTask<String, Object, BaseBean>
        implements Observer {
    protected Integer taskKey = -1;
    protected TaskPostListener taskPostListener = null;

    public BaseTask(int taskKey, TaskPostListener postListener) {
        super();
        this.taskPostListener = postListener;
        this.taskKey = taskKey;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        super.onPostExecute(result);
        if (result != null)
            result.setTaskKey(taskKey);
        Wowo.taskObserver.deleteObserver(this);
        taskPostListener.onResult(result);
    }

    @Override
    public void update(Observable observable, Object data) {
        // This uses equals rather than ==, so keys above 127, such as 1030, still match a
        // separately boxed Integer.
        if (taskKey.equals(data)) {
            // A cancelled AsyncTask skips onPostExecute, so the task leaves the observer here
            // instead.
            if (getStatus() == Status.RUNNING) {
                cancel(true);
                Wowo.taskObserver.deleteObserver(this);
            }
        }
    }

}
