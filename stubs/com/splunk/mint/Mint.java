// Stand-in for Splunk MINT crash reporting (com.splunk.mint.Mint): reports nothing, so every call does nothing.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void enableDebug() {
    }
}
