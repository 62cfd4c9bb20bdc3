package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The item a purchase bought, as returned with SonBought.
 */
@Keep
public class SonItem {
}
