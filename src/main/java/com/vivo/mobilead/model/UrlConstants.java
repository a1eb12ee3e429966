package com.vivo.mobilead.model;

import app.crypto.StringDecoder;

/** The SDK's server addresses; hidden in this build, so requests to them take their failure path. */
public class UrlConstants {
    public static final String AD_URL = StringDecoder.decode(new byte[]{}, 0);
    public static final String REPORT_URL = StringDecoder.decode(new byte[]{}, 0);
}
