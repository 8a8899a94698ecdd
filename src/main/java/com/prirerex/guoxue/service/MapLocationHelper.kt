/*
 * Gets one device location for an Activity and passes it to LocationCallBack wrapped in an
 * AMapLocation. startMapLocation prefers the newest cached fix from the GPS and network providers
 * and posts it to the main thread. Otherwise it listens on each of those providers that the device
 * has. The done flag in deliver lets only the first fix through.
 */
package com.prirerex.guoxue.service

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.amap.api.location.AMapLocation

/**
 * 定位：取设备的位置（GPS或网络），在主线程交给 [LocationCallBack]，只回调一次。
 */
class MapLocationHelper(private val activity: Activity, private val callback: LocationCallBack) {

    interface LocationCallBack {
        fun onCallLocationSuc(location: AMapLocation)
    }

    private var done = false

    /** Hands on the newest last-known fix at once, or else waits for the first new fix. */
    fun startMapLocation() {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .filter { manager.allProviders.contains(it) }
        try {
            // The newest cached fix by time wins, e.g. a network fix with time 2000 over a GPS fix
            // with time 1500.
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                // Posted rather than called, so the callback runs after startMapLocation returns,
                // just as a listener fix would.
                Handler(Looper.getMainLooper()).post { deliver(last) }
                return
            }
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // removeUpdates unregisters this one listener from every provider, so the
                    // first fix from any provider ends the listening.
                    manager.removeUpdates(this)
                    deliver(location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {}
            }
            for (provider in providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            Log.e("MapLocationHelper", "no location permission", e)
        }
    }

    private fun deliver(location: Location) {
        if (done) return
        done = true
        callback.onCallLocationSuc(AMapLocation(location))
    }
}
