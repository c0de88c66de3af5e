package com.lorretec.eweixin;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
