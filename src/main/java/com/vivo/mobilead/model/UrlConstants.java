package com.vivo.mobilead.model;

/** The SDK's server addresses; hidden in this build, so requests to them take their failure path. */
public class UrlConstants {
    public static final String AD_URL = "";
    public static final String REPORT_URL = "";
}
