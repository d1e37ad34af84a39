/*
 * Typed read and write helpers on two private SharedPreferences files: "sparrows" for general
 * settings and "first_install" for first-install flags and text. Every method reads the static
 * app, so setApplication must run first; until then app is null and each call throws
 * NullPointerException. Each write opens an editor and calls commit, which writes to disk
 * synchronously and returns a success flag that these methods ignore.
 */
package com.dordevex.maintenance.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Set by setApplication and read by every other method here.
     */
    private static Application app;

    public static void setApplication(Application application){
        app = application;
    }

    public static Context getContext(){
        return app;
    }

    public static void putString(String key, String value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key){
        SharedPreferences sharedPreferences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        // A missing key reads as "", so a stored empty string and an absent key look the same.
        return sharedPreferences.getString(key, "");
    }

    public static void putFloat(String key, float value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key){
        SharedPreferences sharedPreferences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        // A missing key reads as 0.
        return sharedPreferences.getFloat(key, 0);
    }


    public static void putInt(String key, int value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key){
        SharedPreferences sharedPreferences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        // A missing key reads as -1, so a stored -1 can't be told apart from no value.
        return sharedPreferences.getInt(key, -1);
    }


    public static void putLong(String key, long value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key){
        SharedPreferences sharedPreferences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        // A missing key reads as 0.
        return sharedPreferences.getLong(key, 0L);
    }


    public static void putBoolean(String key, boolean value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key){
        SharedPreferences sharedPreferences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * Removes the key from "sparrows" only; the first_install file is not touched.
     */
    public static void removeKey(String key){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearAll(){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "sparrows", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        // Empties "sparrows" alone, so first-install flags and text survive clearAll.
        editor.clear();
        editor.commit();
    }
    // 以下是首次安装标记
    public static void putFirstInstallBoolean(String key, boolean value){
        SharedPreferences sharedPreferences = app
                .getSharedPreferences("first_install", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    // 默认为true
    public static boolean getFirstInstallBoolean(String key){
        SharedPreferences sharedPreferences = app
                .getSharedPreferences("first_install", Context.MODE_PRIVATE);
        // Unlike getBoolean, a missing key reads as true.
        return sharedPreferences.getBoolean(key, true);
    }

    public static void putFirstInstallString(String key, String value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "first_install", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getFirstInstallString(String key){
        SharedPreferences sharedPreferences = app
                .getSharedPreferences("first_install", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }


    /**
     * Writes to the same file and key space as putFirstInstallString, so either getter reads what
     * either putter stored.
     */
    public static void putFirstInstallText(String key, String value){
        SharedPreferences sharedPrefrences = app.getSharedPreferences(
                "first_install", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getFirstInstallText(String key){
        SharedPreferences sharedPreferences = app
                .getSharedPreferences("first_install", Context.MODE_PRIVATE);
        // 默认为空格式:""
        return sharedPreferences.getString(key, "");
    }


}
