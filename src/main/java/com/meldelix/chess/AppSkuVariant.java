package com.meldelix.chess;

/**
 * The enum containing allowed values for the App Sku. (For example, "Android", "AndroidPaid" or "AndroidAmazon", etc...)
 */
public enum AppSkuVariant {

  /**
   * The free Android variant distributed through Google Play
   */
  GooglePlayStoreFree("Android", InstallationSource.GooglePlayStore),

  /**
   * The paid Android variant distributed through Google Play
   */
  GooglePlayStorePaid("AndroidPaid", InstallationSource.GooglePlayStore),

  /**
   * The free Amazon variant distributed through Amazon Apps Store
   */
  AmazonAppstoreFree("AndroidAmazon", InstallationSource.AmazonAppstore),

  /**
   * The paid Amazon variant distributed through Amazon Apps Store
   */
  AmazonAppstorePaid("AndroidAmazonPaid", InstallationSource.AmazonAppstore);


  /**
   * The qualifier is the sku string that callers get back, and it differs from the constant's
   * name; for example, GooglePlayStoreFree gives "Android".
   */
  private final String skuQualifier;
  private final InstallationSource installationSource;

  private AppSkuVariant(String inSkuQualifier, InstallationSource inInstallationSource) {
    skuQualifier = inSkuQualifier;
    installationSource = inInstallationSource;
  }

  /**
   * Returns the string representation of the app sku qualifier.
   */
  public String getAppSkuQualifierString() {
    return skuQualifier;
  }

  /**
   * The source from which this app was installed.
   */
  public InstallationSource getInstallationSource() {
    return installationSource;
  }

  /**
   * True if the app was installed from Amazon App Store.
   */
  public boolean isAmazon() {
    // A newly added constant counts as neither Amazon nor Google until it is listed here, whatever
    // its installation source says.
    return ((AppSkuVariant.AmazonAppstoreFree == this) || (AppSkuVariant.AmazonAppstorePaid == this));
  }

  /**
   * True if the app was installed from Play Store.
   */
  public boolean isGoogle() {
    // This checks constants by identity, not by installation source, and has to be kept in step
    // with isAmazon.
    return ((AppSkuVariant.GooglePlayStoreFree == this) || (AppSkuVariant.GooglePlayStorePaid == this));
  }

}
