// Stand-in for Google Mobile Ads' listener (see AdView).
package com.google.android.gms.ads

open class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {
    }
}
