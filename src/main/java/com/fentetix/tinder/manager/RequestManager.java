/*
 * Sends HTTP requests either asynchronously through HttpRequestTask or synchronously through
 * Request. The async path wraps the caller's TaskExecuteListener in a TaskPostListener, so
 * exceptions thrown while handling a result go to the listener's own handler or to the log. The
 * listener can also veto the task before it runs.
 */
package com.fentetix.tinder.manager;

import com.fentetix.tinder.http.HTTPConstant;
import com.fentetix.tinder.http.Request;
import com.fentetix.tinder.task.HttpRequestTask;
import com.fentetix.tinder.task.IResponseExceptionHandler;
import com.fentetix.tinder.task.TaskExecuteListener;
import com.fentetix.tinder.task.TaskPostListener;
import com.fentetix.tinder.task.base.UrlConstants;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;

import java.util.Arrays;

public class RequestManager implements HTTPConstant, UrlConstants {

	private static final String TAG = "TaskRequestManager";
	private static RequestManager mManager;

	private RequestManager() {
	}

	public static final synchronized RequestManager getInstance() {
		if (mManager == null)
			mManager = new RequestManager();

		return mManager;

	}

	/**
	 * Overload that sends no extra params, passing an empty array rather than null.
	 */
	public void requestAsync(int taskKey, String url, String getOrPost,
			TaskExecuteListener taskExecuteListener,
			Class<? extends BaseBean> classType, boolean isHttpCGZY) {
		requestAsync(taskKey, url, getOrPost, taskExecuteListener, classType,
				isHttpCGZY, new String[0]);
	}

	public void requestAsync(int taskKey, String url, String getOrPost,
			final TaskExecuteListener taskExecuteListener,
			Class<? extends BaseBean> classType, boolean isHttpCGZY,
			String... params) {
		// With no listener nothing happens: no task is built and no request is sent.
		if (taskExecuteListener != null) {
			TaskPostListener taskPostListener = new TaskPostListener() {

				@Override
				public void onResult(BaseBean baseBean) {

					// An exception from onTaskResult is caught here so it does not escape the task
					// callback; it goes to handlerResponseException if the listener implements
					// IResponseExceptionHandler, and is only logged otherwise.
					try {
						taskExecuteListener.onTaskResult(baseBean.getTaskKey(),
								baseBean);
					} catch (Exception e) {
						if (taskExecuteListener instanceof IResponseExceptionHandler) {
							((IResponseExceptionHandler) taskExecuteListener)
									.handlerResponseException(
											baseBean.getTaskKey(), e);
						} else {
							Print.e(TAG, "onTaskResult error taskKey="
									+ baseBean.getTaskKey(), e);
						}
					}

				}
			};

			HttpRequestTask task = new HttpRequestTask(taskKey, url, getOrPost,
					taskPostListener, classType, isHttpCGZY);
			// The listener receives the built task and decides whether it runs; if it returns
			// false, the task is neither logged nor executed.
			boolean isCreateable = taskExecuteListener.onTaskIsCreateable(
					taskKey, task);
			if (Print.ENABLE_I && isCreateable) {
				StringBuilder builder = new StringBuilder();
				builder.append("requestAsync")
						.append(":")
						.append("{&url=")
						.append(url)
						.append("&isCreateable=")
						.append(isCreateable)
						.append("&getOrPost=")
						.append(getOrPost)
						.append("&beanClass=")
						.append(classType.getSimpleName())
						.append("&params=")
						.append(Arrays.toString(params)).append("}");
				Print.i(TAG, builder.toString());
			}
			if (isCreateable) {
				task.execute(params);
			}
		}
	}

	public BaseBean requestSync(String url, String getOrPost,
			Class<? extends BaseBean> classType, String... params) {
		// The result is returned directly to the caller, with no listener and no exception
		// wrapping.
		Request request = new Request(1024, url, getOrPost, classType, false,
				params);
		return request.request();

	}

}
