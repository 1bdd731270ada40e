/*
 * Base fragment that tracks its asynchronous request tasks by integer id and passes itself to
 * RequestManager as the TaskExecuteListener. onTaskIsCreateable refuses a new task while another
 * task with the same id is still unfinished; otherwise it registers the task with
 * Wowo.taskObserver and records it. onDetach cancels every recorded id. The requestAsync overloads
 * fill in "POST" and no caching as defaults, and onTaskResult shows the server message for two
 * status codes.
 */
package com.fentetix.tinder.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.BaseTask;
import com.fentetix.tinder.task.TaskExecuteListener;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;

public abstract class BaseTaskFragment extends BaseFragment implements
		TaskExecuteListener {

	private static final String TAG = "BaseTaskFragment";

	/**
	 * Holds one task per id. Finished tasks stay here until a new task with the same id replaces
	 * them or onDetach clears the array.
	 */
	private SparseArray<BaseTask> taskQueue = new SparseArray<BaseTask>();

	@Override
	public void onDetach() {
		// Every recorded id is cancelled through the observer before super.onDetach runs, and the
		// array is then emptied so a later attach starts fresh.
		if (taskQueue != null && taskQueue.size() > 0) {
			for (int i = 0, size = taskQueue.size(); i < size; i++) {
				Wowo.taskObserver.cancelTask(taskQueue.keyAt(i));
			}
			taskQueue.clear();
		}

		super.onDetach();
	}
	
	@Override
	public boolean onTaskIsCreateable(int taskId, BaseTask task) {
		boolean isCreateable = true;
		BaseTask existBaseTask = taskQueue.get(taskId);
		// For example, if task 5 is still RUNNING, a second task 5 is refused and logged. If task
		// 5 has FINISHED, the new task replaces it and is registered.
		if (existBaseTask != null && existBaseTask.getStatus() != AsyncTask.Status.FINISHED) {
			isCreateable = false;
			Print.w(TAG, "Repeat the task presented in this fragment"
					+ " taskKey=" + taskId);
		} else {
			isCreateable = true;
			Wowo.taskObserver.addObserver(task);
			taskQueue.put(taskId, task);
		}

		return isCreateable;
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		// 状态为-3或-1且有提示信息时弹出提示
		if ((result.getStatus() == -3 || result.getStatus() == -1)
				&& !TextUtils.isEmpty(result.getMsg())) {
			// Subclasses that override onTaskResult need to call super to keep this toast.
			getBaseActivity().showToast(result.getMsg());
		}
	}
	
	/**
	 * 异步请求,不带参数
	 */
	public void requestAsync(int taskId, String url,
			Class<? extends BaseBean> responseClass) {
		// Each overload without an explicit method uses "POST". This chain also passes needToCache
		// as false. For example, requestAsync(7, url, X.class) reaches RequestManager as (7, url,
		// "POST", this, X.class, false).
		requestAsync(taskId, url, "POST", responseClass);
	}
	
	/**
	 * 异步请求,不带参数
	 */
	public void requestAsync(int taskId, String url, String method,
			Class<? extends BaseBean> responseClass) {
		RequestManager.getInstance().requestAsync(taskId, url, method, this,
				responseClass, false);
	}
	
	/**
	 * 异步请求,不带参数
	 */
	public void requestAsync(int taskId, String url,
			Class<? extends BaseBean> responseClass, boolean needToCache) {
		requestAsync(taskId, url, "POST", responseClass, needToCache);
	}
	
	/**
	 * 异步请求,不带参数
	 */
	public void requestAsync(int taskId, String url, String method,
			Class<? extends BaseBean> responseClass, boolean needToCache) {
		RequestManager.getInstance().requestAsync(taskId, url, method, this,
				responseClass, needToCache);
	}

	/**
	 * 异步请求
	 */
	public void requestAsync(int taskId, String url,
			Class<? extends BaseBean> responseClass, String... params) {
		// A call with no params arguments resolves to the non-varargs overloads above, because
		// Java prefers them over varargs matches.
		requestAsync(taskId, url, "POST", responseClass, params);
	}
	
	/**
	 * 异步请求
	 */
	public void requestAsync(int taskId, String url, String method,
			Class<? extends BaseBean> responseClass, String... params) {
		RequestManager.getInstance().requestAsync(taskId, url, method, this,
				responseClass, false, params);
	}

	/**
	 * 异步请求
	 */
	public void requestAsync(int taskId, String url,
			Class<? extends BaseBean> responseClass, boolean needToCache,
			String... params) {
		// Caching is chosen by the boolean placed before the varargs; the HTTP method still
		// defaults to "POST".
		requestAsync(taskId, url, "POST", responseClass, needToCache, params);
	}
	
	/**
	 * 异步请求,参数
	 */
	public void requestAsync(int taskId, String url, String method,
			Class<? extends BaseBean> responseClass, boolean needToCache,
			String... params) {
		RequestManager.getInstance().requestAsync(taskId, url, method, this,
				responseClass, needToCache, params);
	}

}
