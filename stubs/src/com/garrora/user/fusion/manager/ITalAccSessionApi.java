package com.garrora.user.fusion.manager;

/**
 * Stand-in for the account SDK's session: the token the account calls carry.
 */
public interface ITalAccSessionApi {

    /** keeps the app's token for the account calls; false when the SDK refuses it */
    boolean setModifiedToken(String token);

    void logout(int type);

    /** the account's identity (0: student) */
    int getIdentityMode();
}
