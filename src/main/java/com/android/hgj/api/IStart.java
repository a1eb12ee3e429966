package com.android.hgj.api;

/** Marks an activity that starts the game (the web and Unity game screens). */
public interface IStart {
}
