/*
 * Adds no members, so it holds only what BaseBean provides.
 */
package com.fentetix.tinder.task.bean;

public class UserInfoBean extends BaseBean {
}
