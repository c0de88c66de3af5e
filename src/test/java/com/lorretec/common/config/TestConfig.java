package com.lorretec.common.config;

/** Tests point the app's settings at this machine (e.g. the stand-in server's ports). */
public final class TestConfig {
    private TestConfig() { }

    public static void set(String module, String key, String value) {
        Config.getInstance().getMoudle(module).setItem(key, value);
    }
}
