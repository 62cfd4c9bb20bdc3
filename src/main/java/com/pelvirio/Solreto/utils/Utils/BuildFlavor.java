package com.pelvirio.Solreto.utils.Utils;

/**
 * Helpers for flavor-specific features.
 */
public class BuildFlavor {

  /**
   * If this is Solreto build
   */
  public static final boolean isSolreto = getFlavor().equals("solreto");

  /**
   * If this is CafeBazaar build
   */
  public static final boolean isCafeBazaar = getFlavor().equals("cafebazaar");

  /**
   * If this is Myket build
   */
  public static final boolean isMyket = getFlavor().equals("myket");

  /**
   * If this is Charkhoneh build
   */
  public static final boolean isCharkhoneh = getFlavor().equals("charkhoneh");

  /**
   * If this is Dorsa build
   */
  public static final boolean isDorsa = getFlavor().equals("dorsa");

  /**
   * If this is Rightel build
   */
  public static final boolean isRightel = getFlavor().equals("rightel");

  /**
   * If this build accepts verification codes longer than the server's code length (Dorsa codes)
   */
  public static final boolean allowLongVerificationCode = isDorsa;

  /**
   * If this build hides the country code field (operator builds serve local numbers only)
   */
  public static final boolean hideCountryCode = isDorsa || isRightel;

  /**
   * Determine the flavor name.
   */
  public static String getFlavor() {
      return "solreto";
  }
}
