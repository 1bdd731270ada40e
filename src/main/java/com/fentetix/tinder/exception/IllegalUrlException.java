/*
 * Checked exception with no fields besides the serial version id; its constructors pass an
 * optional message and cause unchanged to Exception.
 */
package com.fentetix.tinder.exception;

public class IllegalUrlException extends Exception {

    private static final long serialVersionUID = 8248979961640522923L;

    public IllegalUrlException() {
        super();
    }

    public IllegalUrlException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalUrlException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalUrlException(Throwable throwable) {
        super(throwable);
    }

}
