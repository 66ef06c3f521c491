/*
 * Holds the mutable, initially empty game id and server base URL.
 */
package com.taldatec.abroad.config;

/**
 * APP环境类，用作参数
 *
 */

public class AppEnvironment {

    public static String GAME_ID = "";
    public static String BASE_URL ="";
}
