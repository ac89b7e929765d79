package com.pritatix.sdk.channel.pritatix;

import com.pritatix.sdk.bean.UserBean;

import java.util.Random;

/**
 * Part of the stand-in for the sign-in and payment SDK: the account kept on this device and
 * whether it is signed in.
 */
public class PritatixUserManagerLite {
    private static final PritatixUserManagerLite instance = new PritatixUserManagerLite();
    private static final Random random = new Random();
    private UserBean user;
    private boolean signedIn;

    public static PritatixUserManagerLite getInstance() {
        return instance;
    }

    public static UserBean newGuest() {
        String sid = String.valueOf(100000000 + random.nextInt(900000000));
        return new UserBean(sid, "guest_" + sid, "", 0, "1");
    }

    /**
     * Signs in the kept account, or a new guest when none is kept.
     */
    public UserBean login() {
        if (user == null) {
            user = newGuest();
        }
        signedIn = true;
        return user;
    }

    public void setLoginUser(UserBean user) {
        this.user = user;
        signedIn = true;
    }

    /**
     * The signed-in account, null when none is.
     */
    public UserBean getLoginUser() {
        return signedIn ? user : null;
    }

    public void logout() {
        signedIn = false;
    }

    /**
     * Forgets the kept account when it is a guest.
     */
    public void deleteGuestUser() {
        if (user != null && "1".equals(user.getIsFast())) {
            user = null;
            signedIn = false;
        }
    }
}
