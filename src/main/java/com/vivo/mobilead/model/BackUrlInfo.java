package com.vivo.mobilead.model;

/** The way back to the app that opened an ad's deep link, handed along with each click. */
public class BackUrlInfo {
}
