package com.ss.union.game.sdk.core.antiAddiction.bean;

/** Stand-in for the game SDK's anti-addiction result, which the app does not read. */
public class LGAntiAddictionGlobalResult {
}
