package com.peldelia.docserver.util;

/**
 * Unchecked failure carrying an error code, which leads the message.
 */
public class EmpException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EmpException(String code, String message, Throwable cause) {
        super(code + ": " + message, cause);
    }
}
