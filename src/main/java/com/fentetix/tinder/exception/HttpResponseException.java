/*
 * Checked exception with no state of its own; each of its four constructors hands the optional
 * message and cause directly to Exception.
 */
package com.fentetix.tinder.exception;

public class HttpResponseException extends Exception {

    private static final long serialVersionUID = -6837419529206940075L;

    public HttpResponseException() {
        super();
    }

    public HttpResponseException(String detailMessage) {
        super(detailMessage);
    }

    public HttpResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpResponseException(Throwable throwable) {
        super(throwable);
    }

}
