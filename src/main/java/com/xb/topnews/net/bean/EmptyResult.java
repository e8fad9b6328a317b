package com.xb.topnews.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * The parsed body of a call whose answer carries no data: success or failure is told by the
 * response's code alone, so this holds nothing.
 */
@Keep
public class EmptyResult {

    @NonNull
    @Override
    public String toString() {
        return "EmptyResult()";
    }
}
