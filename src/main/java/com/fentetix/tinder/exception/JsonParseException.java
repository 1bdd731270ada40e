/*
 * Checked exception holding only what Exception holds; its four constructors forward an optional
 * message and cause to the matching superclass constructor.
 */
package com.fentetix.tinder.exception;

public class JsonParseException extends Exception {

    private static final long serialVersionUID = -2460886193438055563L;

    public JsonParseException() {
        super();
    }

    public JsonParseException(String detailMessage) {
        super(detailMessage);
    }

    public JsonParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JsonParseException(Throwable throwable) {
        super(throwable);
    }

}
