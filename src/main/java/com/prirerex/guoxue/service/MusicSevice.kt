/*
 * A bound service that plays one audio url at a time with MediaPlayer and is controlled through
 * the Iservice binder. playMusic prepares the player asynchronously and starts it once prepared if
 * playback was asked for. prepared and playWhenPrepared carry that state from the call to the
 * callback. While the track plays, the progress runnable posts position events each second and
 * stops when playback stops. release resets all of this on stop, on error, on a new url and on
 * destroy.
 */
package com.prirerex.guoxue.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.hwangjr.rxbus.RxBus
import com.prirerex.guoxue.event.SitEvent
import com.prirerex.guoxue.event.SitStatusEvent

/**
 * 音乐播放服务（启动并绑定）。播放中每秒经 RxBus 发出 [SitEvent]（总时长、当前位置，毫秒），
 * 一首播完发出 [SitStatusEvent]。
 */
class MusicSevice : Service() {

    private var player: MediaPlayer? = null
    private var currentUrl: String? = null
    /**
     * True only between onPrepared and release; seeking, resuming and progress check it, because
     * those MediaPlayer calls need a prepared player.
     */
    private var prepared = false
    private var playWhenPrepared = false
    private val handler = Handler(Looper.getMainLooper())

    private val progress = object : Runnable {
        override fun run() {
            val mp = player ?: return
            // Rescheduling stops as soon as the player is paused or finished, so the loop ends
            // without removeCallbacks.
            if (prepared && mp.isPlaying) {
                RxBus.get().post(SitEvent(mp.duration, mp.currentPosition))
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = MusicBinder()

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    private inner class MusicBinder : Binder(), Iservice {
        override fun callPlayMusic(url: String?, autoPlay: Boolean) = playMusic(url, autoPlay)

        override fun callPauseMusic() = pauseMusic()

        override fun callSeekTo(ms: Int) {
            if (prepared) player?.seekTo(ms)
        }

        override fun callStopMusic() {
            release()
            stopSelf()
        }
    }

    private fun playMusic(url: String?, autoPlay: Boolean) {
        if (url.isNullOrEmpty()) return
        if (player != null && url == currentUrl) {
            // The same track again: resume it (or, once finished, play it from the start).
            if (prepared) {
                if (autoPlay) startPlayer()
            } else {
                // Still preparing: only the wish to play is updated, and onPrepared acts on it.
                playWhenPrepared = autoPlay
            }
            return
        }
        release()
        currentUrl = url
        playWhenPrepared = autoPlay
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener {
            prepared = true
            if (playWhenPrepared) startPlayer()
        }
        mp.setOnCompletionListener {
            handler.removeCallbacks(progress)
            RxBus.get().post(SitStatusEvent())
        }
        mp.setOnErrorListener { _, what, extra ->
            Log.e(TAG, "play error $what/$extra: $url")
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            release()
            true
        }
        try {
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "cannot play $url", e)
            release()
        }
    }

    private fun startPlayer() {
        player?.start()
        // Removing the runnable first keeps a single progress loop running when start is called
        // twice.
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    private fun pauseMusic() {
        // Cleared so that a pause during preparation stops onPrepared from starting playback.
        playWhenPrepared = false
        val mp = player ?: return
        if (prepared && mp.isPlaying) mp.pause()
        handler.removeCallbacks(progress)
    }

    private fun release() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
        currentUrl = null
        prepared = false
    }

    companion object {
        private const val TAG = "MusicSevice"
    }
}
