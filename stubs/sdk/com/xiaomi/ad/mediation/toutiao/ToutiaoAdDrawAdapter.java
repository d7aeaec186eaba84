// Stand-in for the Xiaomi ad-mediation SDK's Pangle draw adapter (not served by any registry). Ads are
// not rebuilt: the adapter is registered with MMAdSdk, but AdRepository answers every request
// with "no ad" without creating it.
package com.xiaomi.ad.mediation.toutiao;

public class ToutiaoAdDrawAdapter {
}
