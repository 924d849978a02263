// Stand-in for the StartApp ad SDK, which no registry here serves: no network, no ads; it only logs the call.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static void showAd(Context context) {
		Log.i("StartAppAd", "showAd");
	}
}
