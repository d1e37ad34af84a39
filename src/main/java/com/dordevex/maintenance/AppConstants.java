package com.dordevex.maintenance;

/**
 * APP 常量*/
public class AppConstants {

    public static  String url ;

}
