package com.selsadex.common.nativerender.internal.exceptions;

/**
 * The content resource given to NativeView.setContent could not be found or read.
 */
public class SetContentException extends Exception {
    public SetContentException(String message, Throwable cause) {
        super(message, cause);
    }
}
