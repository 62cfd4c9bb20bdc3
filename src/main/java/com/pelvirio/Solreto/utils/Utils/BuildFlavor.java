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
   * Determine the flavor name.
   */
  public static String getFlavor() {
      return "solreto";
  }
}
