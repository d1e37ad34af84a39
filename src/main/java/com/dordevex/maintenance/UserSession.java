package com.dordevex.maintenance;

import android.text.TextUtils;

import com.dordevex.maintenance.util.SpUtils;

/**
 * 用户会话管理类
 * 功能：管理用户登录状态、用户信息、令牌等会话相关数据
 */
public class UserSession {

    /**
     * 保存用户唯一标识ID
     * @param userId 用户唯一标识
     */
    public static void saveUserId(int userId) {
        SpUtils.putInt("id_user", userId);
    }

    /**
     * 获取用户唯一标识ID
     * @return 用户ID
     */
    public static int getUserId() {
        return SpUtils.getInt("id_user");
    }

    /**
     * 保存用户手机号
     * @param phone 用户手机号
     */
    public static void savePhone(String phone) {
        // The phone number goes through the first-install store, while the id and the token use
        // the ordinary store.
        SpUtils.putFirstInstallString("phone_user", phone);
    }

    /**
     * 获取用户手机号
     * @return 用户手机号
     */
    public static String getPhone() {
        return SpUtils.getFirstInstallString("phone_user");
    }

    /**
     * 保存令牌
     * @param token 令牌
     */
    public static void saveToken(String token) {
        SpUtils.putString("token_whole", token);
    }

    /**
     * 获取令牌
     * @return 令牌
     */
    public static String getToken() {
        return SpUtils.getString("token_whole");
    }

    /**
     * 保存完整登录信息，并开启该用户的自动登录
     * @param userId 用户ID
     * @param phone 手机号
     * @param token 令牌
     */
    public static void saveLoginInfo(int userId, String phone, String token) {
        saveUserId(userId);
        savePhone(phone);
        saveToken(token);
        // The auto-login flag is keyed per user. For example, user 42 gets "auto_login42", so each
        // account keeps its own flag.
        SpUtils.putBoolean("auto_login" + userId, true);
    }

    /**
     * 清除所有用户数据
     */
    public static void clearUser() {
        SpUtils.clearAll();
    }

    /**
     * 检查是否自动登录
     * @return 是否开启自动登录
     */
    public static Boolean isAutoLogin() {
        // An id of -1 counts as no saved user. Both a saved id and a non-empty phone are needed
        // before the per-user flag is read.
        if (getUserId() == -1 || TextUtils.isEmpty(getPhone())) {
            return false;
        }
        return SpUtils.getBoolean("auto_login" + getUserId());
    }
    /**
     * 首次安装标记管理
     */

    //标记app已不是首次安装
    public static void markNotFirstInstall() {
        // This lives in the first-install store, apart from the login data.
        SpUtils.putFirstInstallBoolean("first_install", false);
    }

    // 读取app是否首次安装信息
    public static boolean isFirstInstall() {
        return SpUtils.getFirstInstallBoolean("first_install");
    }

}
