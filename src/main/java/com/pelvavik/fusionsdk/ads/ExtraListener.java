/*
 * Marker for the entry page listeners that come on top of the common ad callbacks.
 */
package com.pelvavik.fusionsdk.ads;

public interface ExtraListener {
}
