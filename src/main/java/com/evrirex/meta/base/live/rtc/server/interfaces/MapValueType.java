/*
 * Marks a field with a Class value. SOURCE retention drops it from compiled classes, so reflection
 * cannot see it.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface MapValueType {
    Class type();
}
