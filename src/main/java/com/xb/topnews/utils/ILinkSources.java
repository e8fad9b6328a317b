package com.xb.topnews.utils;

import android.os.Parcelable;

/**
 * Parcelable, so the source value read through getSources can travel inside Intents and Bundles.
 */
public interface ILinkSources extends Parcelable {
    /**
     * the from source
     *
     * @return the from source
     */
    int getSources();
}
