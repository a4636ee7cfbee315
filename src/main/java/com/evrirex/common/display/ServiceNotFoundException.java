package com.evrirex.common.display;

public class ServiceNotFoundException extends Exception {
    public ServiceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
