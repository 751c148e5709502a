/*
 * Plain stand-in for an obfuscated start-up SDK that no registry serves: it does nothing.
 */
package com.dgsgfg.sagfd.mz;

import android.content.Context;

public class rec {

    public static void start(Context context) {
    }
}
