package com.fentetix.tinder.task;

import com.fentetix.tinder.task.bean.BaseBean;

/**
 * BaseTask calls this even when the result is null, so implementations must handle null.
 */
public interface TaskPostListener {
    /**
     * 执行异步任务的回调函数 runs on the UI thread after doInBackground(Params...)
     */
    public void onResult(BaseBean result);
}
