/*
 * Declares no members of its own, so it behaves exactly as AccountLoginBean.
 */
package com.fentetix.tinder.task.bean;

public class GetUserLoginInfoBean extends AccountLoginBean {

}
