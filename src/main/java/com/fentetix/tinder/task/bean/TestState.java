/*
 * A BaseBean whose data is a single int, which reads 0 until it is set.
 */
package com.fentetix.tinder.task.bean;

public class TestState extends BaseBean {

    public int data;
}
