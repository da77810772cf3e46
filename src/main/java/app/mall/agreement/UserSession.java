/*
 * Holds the logged-in account's id, user and token in one lazily created, process-wide instance,
 * and writes the registration popup interval to key-value storage through HMmkvUtil.
 */
package app.mall.agreement;

import com.cyrelia.mallshop.discount.bean.TokenBean;
import com.cyrelia.mallshop.discount.bean.UserBean;
import com.cyrelia.mallshop.discount.util.HMmkvUtil;

public class UserSession {
    /**
     * Defaults to "0" until an account is assigned.
     */
    public String accountId = "0";
    public UserBean user;
    public TokenBean token;

    public boolean registPopEnabled = true;


    public static volatile UserSession instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built object, and the lock ensures only one instance is ever created.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 设置注册弹窗的间隔时间
     */
    public void setRegistPopIntervalTime(int time) {
        HMmkvUtil.setInt("registPopIntervalTime", time);
    }


    public TokenBean getToken() {
        return token;
    }
}
