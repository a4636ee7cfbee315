package com.garrora.user.fusion.manager;

/**
 * Stand-in for the account SDK's session: the token (and, once known, the phone) of the logged-in account.
 */
class TalAccSession implements ITalAccSessionApi {
    private volatile String token;
    private volatile String phone;

    @Override
    public boolean setModifiedToken(String token) {
        this.token = token;
        return true;
    }

    @Override
    public void logout(int type) {
        token = null;
        phone = null;
    }

    @Override
    public int getIdentityMode() {
        return 0;
    }

    String getToken() {
        return token;
    }

    String getPhone() {
        return phone;
    }

    void setPhone(String phone) {
        this.phone = phone;
    }
}
