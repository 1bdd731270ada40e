/*
 * Tracks the async tasks this activity starts, keyed by an integer tag, and shows feedback when
 * they finish. onTaskIsCreateable lets a task through only if no task with the same tag is still
 * unfinished; an accepted task is registered with the shared Wowo.taskObserver and stored in
 * taskQueue. onTaskResult removes the tag again, and onDestroy cancels every tag still held. The
 * requestAsync overloads fill in "POST" and non-caching defaults, then hand the call to
 * RequestManager with this activity as the listener.
 */
package com.fentetix.tinder.activity;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.BaseTask;
import com.fentetix.tinder.task.TaskExecuteListener;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;

public abstract class BaseTaskActivity extends BaseActivity implements TaskExecuteListener {

	private static final String TAG = "BaseTaskActivity";
	
	/** 此Activity已存在的任务队列 */
	protected SparseArray<BaseTask> taskQueue = new SparseArray<BaseTask>(); 

	@Override
	protected void onDestroy() {
		try {
			/** 在此Activity退出时 需要将所有的任务从观察者中移除 */
			if(taskQueue != null && taskQueue.size() > 0) {
				// The size is read once because the loop only cancels through the observer and
				// never changes taskQueue, so every index stays valid until the clear below.
				int size = taskQueue.size();
				for (int i = 0; i < size; i++) {
					Wowo.taskObserver.cancelTask(taskQueue.keyAt(i));
				}
				taskQueue.clear();
			}
		} catch (Exception e) {}

		// Cleanup exceptions are swallowed above, so the superclass teardown still runs even if a
		// cancel throws.
		super.onDestroy();
	}

	@Override
	public boolean onTaskIsCreateable(int taskTag, BaseTask currentTask) {
		/** 先查询此任务是否已存在 若存在 且状态没有结束 则中断此次进入创建task的请求 */
		BaseTask task = taskQueue.get(taskTag);
		// With no task stored for the tag, the else branch registers the new task and this default
		// of true is returned.
		boolean result = true;
		if(task != null) {
			/** 已经执行完毕 可正常添加执行这个任务 */
			if(task.getStatus() == AsyncTask.Status.FINISHED) {
				/** 观察此任务 并添加至管理队列 */
				Wowo.taskObserver.addObserver(currentTask);
				// A FINISHED task under the same tag is replaced, so the map holds at most one
				// task per tag.
				taskQueue.put(taskTag, currentTask);
				return true;
			}
			// For example, if tag 5 is still PENDING or RUNNING, a second request for tag 5
			// returns false, and the new task is neither observed nor stored.
			Print.w(TAG, "Repeat the task presented in this activity taskKey=" + taskTag);
			/** 若任务没有执行完毕 又重复请求执行这个任务 */
			result = false;
		} else {
			/** 观察此任务 并添加至管理队列 */
			Wowo.taskObserver.addObserver(currentTask);
			taskQueue.put(taskTag, currentTask);
		}
		return result;
	}

	/**
	 * The tag is removed before any toast, so a fresh request with the same tag is accepted
	 * afterwards. Only statuses -1, -2 and -3 show the bean's message; any other status shows
	 * nothing here.
	 */
	@Override
	public void onTaskResult(int taskTag, BaseBean result) {
		
		/** 首先将此任务从任务的管理队列中移除 */
		taskQueue.remove(taskTag);
		
		/** 根据不同的错误码进行提示 */
		switch (result.getStatus()) {
			case -1:
				showToast(result.getMsg());
				break;
			case -2:
				showToast(result.getMsg());
				break;
			case -3:
				showToast(result.getMsg());
				break;
		}	
	}
	
	/** 默认以POST方式请求 */
	public void requestAsync(int taskTag, String requestPath, Class<? extends BaseBean> baseClass) {
		// The overloads without an HTTP type use "POST"; those without a cacheable flag pass
		// false.
		requestAsync(taskTag, requestPath, "POST", baseClass);
	}

	/** 默认以POST方式请求 */
	public void requestAsync(int taskTag, String requestPath, Class<? extends BaseBean> baseClass, boolean cacheable) {
		requestAsync(taskTag, requestPath, "POST", baseClass, cacheable);
	}

	/** 默认以POST方式请求 */
	public void requestAsync(int taskTag, String requestPath, Class<? extends BaseBean> baseClass, boolean cacheable, String... params) {
		requestAsync(taskTag, requestPath, "POST", baseClass, cacheable, params);
	}

	/** 默认以POST方式请求 */
	public void requestAsync(int taskTag, String requestPath, Class<? extends BaseBean> baseClass, String... params) {
		requestAsync(taskTag, requestPath, "POST", baseClass, params);
	}

	/** 完整的异步请求方法 */
	public void requestAsync(int taskTag, String requestPath, String HTTP_TYPE, Class<? extends BaseBean> baseClass) {
		RequestManager.getInstance().requestAsync(taskTag, requestPath, HTTP_TYPE, this, baseClass, false);
	}

	/** 完整的异步请求方法 */
	public void requestAsync(int taskTag, String requestPath, String HTTP_TYPE, Class<? extends BaseBean> baseClass, boolean cacheable) {
		RequestManager.getInstance().requestAsync(taskTag, requestPath, HTTP_TYPE, this, baseClass, cacheable);
	}

	/** 完整的异步请求方法 */
	public void requestAsync(int taskTag, String requestPath, String HTTP_TYPE, Class<? extends BaseBean> baseClass, boolean cacheable, String... params) {
		RequestManager.getInstance().requestAsync(taskTag, requestPath, HTTP_TYPE, this, baseClass, cacheable, params);
	}

	/** 带参数的异步请求 该方式请求是不缓存的 */
	public void requestAsync(int taskTag, String requestPath, String HTTP_TYPE, Class<? extends BaseBean> baseClass, String... params) {
		// The params are passed to RequestManager with cacheable fixed to false.
		RequestManager.getInstance().requestAsync(taskTag, requestPath, HTTP_TYPE, this, baseClass, false, params);
	}

}
