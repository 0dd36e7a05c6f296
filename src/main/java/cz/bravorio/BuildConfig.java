package cz.bravorio;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
