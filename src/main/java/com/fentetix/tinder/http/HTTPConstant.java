/*
 * Method names that createUriRequest compares ignoring case; any other value means GET.
 */
package com.fentetix.tinder.http;

/**
 * http传送参数的常量.
 */
public interface HTTPConstant {
  public String METHOD_POST = "POST";
  public String METHOD_GET = "GET";
}
