/*
 * Callback taking a result code together with the Exception raised.
 */
package com.fentetix.tinder.task;

public interface IResponseExceptionHandler {
    public void handlerResponseException(int resultCode, Exception e);
}
