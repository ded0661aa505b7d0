// Stand-in for Google Mobile Ads' banner (play-services-ads is not served here, and no ad service
// can be reached): a blank view whose every load fails, reported after loadAd has returned.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        post { adListener?.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) }
    }

    private companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}
