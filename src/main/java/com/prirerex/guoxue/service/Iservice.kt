package com.prirerex.guoxue.service

/**
 * 音乐服务对外接口：MusicSevice 绑定后返回的 IBinder 即实现此接口。
 */
interface Iservice {

    /** Plays the track at [url]; the same url again resumes it. With [autoPlay] false it is only prepared. */
    fun callPlayMusic(url: String?, autoPlay: Boolean)

    fun callPauseMusic()

    /** Moves the current track to [ms] milliseconds. */
    fun callSeekTo(ms: Int)

    /** Stops and releases the player; the service ends once it is no longer bound. */
    fun callStopMusic()
}
