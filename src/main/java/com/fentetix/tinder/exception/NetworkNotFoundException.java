/*
 * Checked exception with no behaviour of its own; each of its four constructors delegates the
 * optional message and cause to Exception.
 */
package com.fentetix.tinder.exception;

public class NetworkNotFoundException extends Exception {

    private static final long serialVersionUID = -8714305957835301255L;

    public NetworkNotFoundException() {
        super();
    }

    public NetworkNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetworkNotFoundException(Throwable throwable) {
        super(throwable);
    }

}
