/*
 * Gson target for Lottie play parameters, with sizes and offsets given as fractions of the screen.
 */
package com.evrirex.meta.modules.plugin.lotties;

public class LottieRaramsBean {
    public String lottieName;
    public int loopTime = 1;
    public int level = -1;
    public float xPercent = 0f;
    public float yPercent = 0f;
    public float wPercent = 1f;
    public float hPercent = 1f;
}
