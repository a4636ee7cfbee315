/*
 * Shared string keys for the sign-in event channel and the class-over mode value.
 */
package com.evrirex.meta.modules.plugin.signin;

public interface ISignInKey {
    public final static String EVENT_KEY = "ISignInKey";

    public final static String CLASS_OVER = "classover";
}
