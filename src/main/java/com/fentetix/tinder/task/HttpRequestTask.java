/*
 * Builds one Request in the background from the stored url, getOrPost, bean class and cache flag,
 * plus the execute() arguments, and returns its BaseBean for BaseTask to stamp and deliver.
 */
package com.fentetix.tinder.task;

import com.fentetix.tinder.http.HTTPConstant;
import com.fentetix.tinder.http.Request;
import com.fentetix.tinder.task.bean.BaseBean;

/**
 * 公用方法请求网络任务
 */
public class HttpRequestTask extends BaseTask implements HTTPConstant {

    private String url;
    private String getOrPost;
    public static final String TAG = "HttpRequestTask";
    private Class<? extends BaseBean> beanClass;
    /**
     * Shadows BaseTask.taskKey; only doInBackground reads this copy, and the constructor keeps
     * both equal.
     */
    private int taskKey;
    private boolean isUseCache;

    public HttpRequestTask(int taskKey, String url, String getOrPost,
                           TaskPostListener taskPostListener, Class<? extends BaseBean> clazz, boolean isUseCache) {
        super(taskKey, taskPostListener);
        this.taskKey = taskKey;
        this.url = url;
        this.getOrPost = getOrPost;
        this.beanClass = clazz;
        this.isUseCache = isUseCache;
    }

    @Override
    protected BaseBean doInBackground(String... keyArray) {
        return new Request(taskKey, url, getOrPost, beanClass, isUseCache, keyArray).request();
    }

}
