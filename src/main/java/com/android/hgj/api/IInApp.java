package com.android.hgj.api;

/** Marks the game's own activities: the pay channels start their in-app work only in one of these. */
public interface IInApp {
}
