package com.fentetix.tinder.task.bean;

/**
 * 找回密码后设置新密码（account/modifyPasswordByRecover.do），只读状态。
 */
public class PasswordBean extends BaseBean {
}
