/* Stand-in for the Umeng game analytics agent (com.umeng.analytics.game.UMGameAgent): records each call in MobclickAgent's list. */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Each method only appends a line to MobclickAgent.reported and the log. The game agent's level,
 * item and pay events are neither kept elsewhere nor sent.
 */
public class UMGameAgent {

    public static void init(Context context) {
        MobclickAgent.record("UMGameAgent.init");
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.record("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int num, double price, int trigger) {
        MobclickAgent.record("bonus " + item + " " + num + " " + price + " " + trigger);
    }

    public static void buy(String item, int num, double price) {
        MobclickAgent.record("buy " + item + " " + num + " " + price);
    }

    public static void use(String item, int num, double price) {
        MobclickAgent.record("use " + item + " " + num + " " + price);
    }

    public static void pay(double money, double coin, int source) {
        MobclickAgent.record("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int num, double price, int source) {
        MobclickAgent.record("pay " + money + " " + item + " " + num + " " + price + " " + source);
    }

    public static void startLevel(String level) {
        MobclickAgent.record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.record("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.record("setPlayerLevel " + level);
    }
}
