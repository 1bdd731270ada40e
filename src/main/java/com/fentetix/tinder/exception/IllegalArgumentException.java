/*
 * Checked exception that only forwards an optional message and cause to Exception; inside this
 * package its simple name refers to this class rather than java.lang.IllegalArgumentException.
 */
package com.fentetix.tinder.exception;

public class IllegalArgumentException extends Exception {

    private static final long serialVersionUID = 7930985569129865101L;

    public IllegalArgumentException() {
        super();
    }

    public IllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalArgumentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalArgumentException(Throwable throwable) {
        super(throwable);
    }

}
