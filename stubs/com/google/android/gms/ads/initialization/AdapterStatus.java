// Stand-in for Google Mobile Ads' adapter status; the stand-in has no adapters.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
