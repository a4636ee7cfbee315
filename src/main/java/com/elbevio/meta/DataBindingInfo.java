package com.elbevio.meta;

/**
 * Holds no state; its only member is the empty public constructor.
 */
public class DataBindingInfo {

    public DataBindingInfo() {
    }
}
