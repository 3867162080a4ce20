package velrilio.com.mox.bt.yxmc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
