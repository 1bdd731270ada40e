/*
 * Checked exception that adds nothing to Exception; its four constructors forward an optional
 * detail message and cause to the superclass unchanged.
 */
package com.fentetix.tinder.exception;

public class SDCardNotFoundException extends Exception {

    private static final long serialVersionUID = 5655964499790618665L;

    public SDCardNotFoundException() {
        super();
    }

    public SDCardNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public SDCardNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SDCardNotFoundException(Throwable throwable) {
        super(throwable);
    }

}
