package com.nortetec.firstidol.constant;

import com.nortetec.firstidol.model.UserModel;

/** Who is logged in, and the count of goods in the cart. */
public class DataManager {
    private static DataManager instance;
    public static boolean isLogin = false;
    public static UserModel userModel;
    public static int sum = 0;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }
}
