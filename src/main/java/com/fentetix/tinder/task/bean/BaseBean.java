/*
 * Base of the response beans: Gson fills status and msg from the JSON, taskKey is set on the
 * client, and the status helpers classify the result.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

/**
 * 服务器返回数据的基类：status 状态码，msg 提示信息。
 * 1 成功；2 最后一页（仍带数据）；3 无数据；-1、-2 服务器错误；-3 客户端请求失败（Request 生成）。
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 成功 */
	public static final int STATUS_SUCCESS = 1;

	/** 列表的最后一页，数据照常返回 */
	public static final int STATUS_END_PAGE = 2;

	/** 没有数据 */
	public static final int STATUS_EMPTY = 3;

	/**
	 * Stays 0 when the JSON has no status field, which isFailed counts as a failure.
	 */
	private int status;

	private String msg;

	/** 任务的键值，由 BaseTask / Request 在客户端设置 */
	private int taskKey;

	public BaseBean() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(int taskKey) {
		this.taskKey = taskKey;
	}

	public boolean isStatusSuccess() {
		return status == STATUS_SUCCESS;
	}

	public boolean isStatusEndPage() {
		return status == STATUS_END_PAGE;
	}

	public boolean isStatusEmpty() {
		return status == STATUS_EMPTY;
	}

	/**
	 * 既不是成功，也不是最后一页或无数据，即请求失败。
	 */
	public boolean isFailed() {
		// Example: status 1, 2 or 3 gives false; 0, -1 or -3 gives true.
		return !isStatusSuccess() && !isStatusEndPage() && !isStatusEmpty();
	}
}
