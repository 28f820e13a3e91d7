package com.milatro.exception;

/**
 * An unchecked exception carrying only a message, so callers need no throws clause.
 */
public class MilatroException extends RuntimeException {
    public MilatroException(String message) {
        super(message);
    }
}
