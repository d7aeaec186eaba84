package com.miui.newhome.network.exception;

/**
 * Thrown when the network is unavailable.
 */
public class NHNetWorkUnAvailableException extends IllegalStateException {
    /**
     * Constructs the exception with no detail message.
     */
    public NHNetWorkUnAvailableException() {
        super();
    }

    /**
     * Constructs the exception with the specified detail message.
     *
     * @param s the String that contains a detailed message
     */
    public NHNetWorkUnAvailableException(String s) {
        super(s);
    }

    /**
     * Constructs the exception with the specified detail message and cause.
     *
     * @param message the detail message
     * @param cause the cause
     */
    public NHNetWorkUnAvailableException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs the exception with the specified cause.
     *
     * @param cause the cause
     */
    public NHNetWorkUnAvailableException(Throwable cause) {
        super(cause);
    }
}
