/*
 * Checked exception that carries nothing beyond the serial version id; its four constructors pass
 * an optional message and cause straight to Exception.
 */
package com.fentetix.tinder.exception;

public class HttpRequestException extends Exception {

    private static final long serialVersionUID = 6526592819041935721L;

    public HttpRequestException() {
        super();
    }

    public HttpRequestException(String detailMessage) {
        super(detailMessage);
    }

    public HttpRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpRequestException(Throwable throwable) {
        super(throwable);
    }

}
