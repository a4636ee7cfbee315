package com.evrirex.lib.imageloader.transformation;

/**
 * 圆角的位置
 */
public class RoundedCornersTransformation {

    public enum CornerType {
        ALL, TOP
    }
}
