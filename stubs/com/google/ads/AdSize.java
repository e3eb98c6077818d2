// Stand-in for the AdMob SDK's AdSize: only the size the app asks for.
package com.google.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
