package es.galvirio.trop;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
