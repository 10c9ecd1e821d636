/*
 * Wraps a loaded OneWay feed ad as an express ad that draws itself into a container the caller
 * supplies. show clears the container and inflates a fixed layout. It then fills the icon, the
 * first image and the title from the feed ad, loading the images with Glide. Next it adds the view
 * and hands the container to the SDK's event hookup, so clicks and exposures reach both the
 * listener and ReportRequestHelper. release does nothing, so the view stays in the container until
 * the caller removes it.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.R
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener
import mobi.oneway.export.feed.IFeedAd

class HBOneWayExpressAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, val expressAd: IFeedAd) :
    HBExpressAd(adPlacement, adInfo, loadedTime) {

    companion object{
        const val TAG = "HBOneWayExpressAd"
    }


    override fun show(container: ViewGroup, listener: HBExpressAdListener, activity: Activity?) {
        Log.d(TAG, "$adPlacement try to show")
        // Clearing first means a repeated show replaces any earlier ad in the container instead of
        // stacking on it.
        container.removeAllViews()
        // Inflated with a null root, so the XML root's layout params are not applied; addView then
        // gives the view default params.
        val adView = (container.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)
            ?.inflate(R.layout.oneway_express_ad_layout, null)
        val iconImageView = adView?.findViewById<ImageView>(R.id.iconImageView)
        val descImageView = adView?.findViewById<ImageView>(R.id.descImageView)
        val titleTextView = adView?.findViewById<TextView>(R.id.titleTextView)

        // An empty icon URL skips loading and leaves the layout's default image.
        if(expressAd.iconImage.isNotEmpty()){
            Glide.with(container.context).load(expressAd.iconImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImageView!!)
        }

        // Only the first image is used, and both the list and that URL must be non-empty.
        if(expressAd.images.isNotEmpty() && expressAd.images.first().isNotEmpty()){
            Glide.with(container.context).load(expressAd.images.first())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(descImageView!!)
        }
        titleTextView!!.text = expressAd.title

        container.addView(adView)
        // Events are hooked up after the view is attached, and the SDK is given the container
        // rather than adView.
        expressAd.handleAdEvent(container, object : OWFeedAdEventListener {
            override fun onClicked(ifeedAd: IFeedAd?) {
                listener.onAdClicked()
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onExposured(ifeedAd: IFeedAd?) {
                listener.onAdViewed()
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }
        })
    }

    override fun release() {

    }

}
