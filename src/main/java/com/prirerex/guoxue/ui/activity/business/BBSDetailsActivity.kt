/*
 * Plays a network video in a VideoView on a detail screen and shows its name and description,
 * which are fetched through ForumDetailPresenter according to the "type" extra. initView reads the
 * extras, wires the buttons, seek bars and touch gestures, and starts playback; start then calls
 * initData, and the presenter's showForumDetailInfo callback sets the video URI. A Handler posts
 * UPDATE_UI to itself every 500 ms to refresh the time labels and progress bar, and pausing,
 * seeking and onPause remove that message to stop the loop. Vertical swipes change brightness on
 * the left half of the screen and music volume on the right, shown in the fl_content overlay,
 * while landscape orientation enlarges the player.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.ForumDetailContract
import com.prirerex.guoxue.mvp.model.bean.ForumDetailEntity
import com.prirerex.guoxue.mvp.presenter.ForumDetailPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.showToast
import kotlinx.android.synthetic.main.activity_bbs_details.*

//学院，字画，艺术品，非遗，中医，论坛详情
class BBSDetailsActivity : BaseActivity(), View.OnClickListener,ForumDetailContract.View {

    // Pixel size read once in initView; the width splits the screen into the brightness and volume
    // halves, and the height scales swipe distance.
    private var screen_height: Int = 0
    private  var screen_width: Int = 0

    // Updated on every ACTION_MOVE, so each delta is measured from the previous move event rather
    // than from the down point.
    private var lastY: Float = 0.toFloat()
    private var lastX: Float = 0.toFloat()

    private  var id: Int = 0
    // Kept between move events, so a move whose deltas do not pass the threshold in a decisive way
    // keeps the previous direction.
    private var isEMove: Boolean = false
    private var isFullScreen: Boolean = false
    private val UPDATE_UI = 1
    private var mAudioManager: AudioManager? = null
    // Window brightness fraction, clamped by changeBright to 0.01..1.0.
    private var mBrightness: Float = 0.toFloat()
    private var type: Int = 0
    // Pixel distance a per-event delta must exceed to count toward a direction.
    private val MOVE_THRESHOLD = 5

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun layoutId(): Int = R.layout.activity_bbs_details

    override fun initView() {
        val bundle = intent.extras
        if (bundle!=null){
            id = bundle.getInt("id")
            type = bundle.getInt("type")
            // Values outside 0..5 leave the title unchanged; 5 also selects the forum request in
            // initData.
            when(type){
                0 -> mTopBar.setTitle("学院")
                1 -> mTopBar.setTitle("字画")
                2 -> mTopBar.setTitle("艺术品")
                3 -> mTopBar.setTitle("非遗")
                4 -> mTopBar.setTitle("中医")
                5 -> mTopBar.setTitle("论坛")
            }
        }
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                finish()
            }

        })


        bt_start_pause.setOnClickListener(this)
        bt_switch.setOnClickListener(this)

        // The audio manager must exist before the volume listener or gestures use it, and the
        // volume seek bar's progress is set before its listener is attached, so setting it does
        // not write the volume back.
        initScreenWidthAndHeight()
        initAudioManager()
        synchScrollSeekBarAndVol()

        // VideoView keeps the start request as its target state, so playback begins once the URI
        // set later in showForumDetailInfo is prepared.
        initVideoPlay()
        synchScrollSeekBarAndTime()
        initGesture()
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.bt_start_pause -> if (vv_videoView.isPlaying) {
                bt_start_pause.setText("播放")
                //暂停视频
                vv_videoView.pause()
                //移除更新
                mHandler.removeMessages(UPDATE_UI)
            } else {
                bt_start_pause.setText("暂停")
                //开始播放
                vv_videoView.start()
                //发送消息让更新，进度
                mHandler.sendEmptyMessage(UPDATE_UI)
            }
            // isFullScreen is not changed here; onConfigurationChanged updates it and resizes the
            // player after the rotation.
            R.id.bt_switch -> requestedOrientation = if (isFullScreen)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun initData() {
        // With no extras, id and type stay 0, so the college request is sent with id 0.
        val map = getCommonMap(baseContext)
        map["id"]=id
        if (5==type){
            mPresenter.requestForumDetailInfo(map)
        }else{
            mPresenter.requestCollegeInfoInfo(map)
        }

    }
    @SuppressLint("ClickableViewAccessibility")
    private fun initGesture(){
        // Returning true consumes every touch event, so the VideoView itself receives none.
        vv_videoView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, event: MotionEvent): Boolean {

                val x = event.x
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = x
                        lastY = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val disX = event.x - lastX
                        val disY = event.y - lastY
                        val absDisX = Math.abs(disX)
                        val absDisY = Math.abs(disY)
                        //判断手势意图
                        if (absDisX > MOVE_THRESHOLD && absDisY > MOVE_THRESHOLD) {
                            isEMove = absDisX < absDisY
                        } else if (absDisX < MOVE_THRESHOLD && absDisY > MOVE_THRESHOLD) {
                            isEMove = true
                        } else if (absDisX > MOVE_THRESHOLD && absDisY < MOVE_THRESHOLD) {
                            isEMove = false
                        }
                        if (isEMove) {
                            // disY is negated, so dragging upward (negative dy) raises brightness
                            // or volume.
                            if (x < screen_width / 2) {
                                changeBright(-disY)
                            } else {
                                Log.e("Emove", "onTouch: " +"手势在右边" )
                                changeVolume(-disY)
                            }
                        }
                        lastX = x
                        lastY = event.y

                    }
                    // Lifting the finger hides the brightness and volume overlay that the move
                    // branch showed.
                    MotionEvent.ACTION_UP -> fl_content.visibility = View.GONE
                }


                return true
            }

        })
    }


    private fun initScreenWidthAndHeight() {
        screen_width = resources.displayMetrics.widthPixels
        screen_height = resources.displayMetrics.heightPixels
    }


    private fun initNetVideoPath(url:String) {

        vv_videoView.setVideoURI(Uri.parse(url))
    }




    private fun initAudioManager() {
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val streamVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        sb_vol_seekbar.max = streamMaxVolume
        sb_vol_seekbar.progress = streamVolume
    }

    private fun initVideoPlay() {
        vv_videoView.start()
        // The first update comes after 500 ms; after that, handleMessage schedules each next
        // update.
        mHandler.sendEmptyMessageDelayed(UPDATE_UI, 500)
    }


    private fun synchScrollSeekBarAndVol() {
        sb_vol_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
                // This also fires when changeVolume sets progress in code, which writes the same
                // volume back.
                mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == UPDATE_UI) {
                //得到当前进度
                val currentPosition = vv_videoView.currentPosition
                //总时长
                val duration = vv_videoView.duration

                updateTime(tv_time_current, currentPosition)
                updateTime(tv_time_total, duration)

                // The bar's range is reset on every tick to the current duration in milliseconds.
                // Example: position 65000 of 3725000 shows 01:05 and 01:02:05.
                sb_progress_seekbar.max = duration
                sb_progress_seekbar.progress = currentPosition

                // Self-rescheduling; the loop ends only when UPDATE_UI messages are removed.
                this.sendEmptyMessageDelayed(UPDATE_UI, 500)
            }
        }
    }


    private fun synchScrollSeekBarAndTime() {
        sb_progress_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
                // Fires for handler updates and for user drags, so the current-time label follows
                // the thumb while dragging.
                updateTime(tv_time_current, i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Stops the ticks so they do not pull the thumb back during a drag;
                // onStopTrackingTouch seeks and then restarts them.
                mHandler.removeMessages(UPDATE_UI)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                val progress = seekBar.progress

                vv_videoView.seekTo(progress)

                mHandler.sendEmptyMessage(UPDATE_UI)
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tv_vol_name.visibility = View.VISIBLE
            v_line.visibility = View.VISIBLE
            sb_vol_seekbar.visibility = View.VISIBLE
            isFullScreen = true
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            // Portrait uses a fixed 240 dp height, and the volume controls appear only in
            // landscape.
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(240f))
            tv_vol_name.visibility = View.GONE
            v_line.visibility = View.GONE
            sb_vol_seekbar.visibility = View.GONE
            isFullScreen = false
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }
    }

    // The VideoView and its container rl_videolayout get the same size; layout params must be
    // reassigned to take effect.
    private fun setVideoViewScale(width: Int, height: Int) {
        var layoutParams = vv_videoView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        vv_videoView.layoutParams = layoutParams
        val layoutParams1 = rl_videolayout.layoutParams
        layoutParams1.width = width
        layoutParams1.height = height
        rl_videolayout.layoutParams = layoutParams1


    }

    /**
     * 改变音量
     * @param moveY
     */
    private fun changeVolume(moveY: Float) {
        // With screen_height 1920 and max 15, moveY 100 gives 100/1920*15*3 ≈ 2.34, so 2 steps are
        // added; a drag over a third of the height spans the whole range.
        val max = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        var current = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
       //移动距离   除以   屏幕高度  得到一个百分比
        val index = moveY / screen_height * max * 3
        // Truncation means very small moves add 0 steps. The result is clamped to 0..max.
        current = Math.min(Math.max(current +  index.toInt(), 0), max) //保证 current 在0到max之间

        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0)
        if (fl_content.visibility == View.GONE) {
            fl_content.visibility = View.VISIBLE
        }
        operation_bg.setImageResource(R.mipmap.ic_vol)
        val lp = operation_percent.layoutParams
        // Overlay bar width is proportional to volume: current 5 of max 15 gives a third of 94 dp.
        lp.width = (SizeUtils.dp2px(94f).toFloat() *  current / max.toFloat()).toInt()
        operation_percent.layoutParams = lp
        sb_vol_seekbar.progress =  current
    }

    private fun changeBright(moveY: Float) {
        val window = this.window
        val attributes = window.attributes
        mBrightness = attributes.screenBrightness
        // A negative screenBrightness means the window follows the system setting, so the system
        // value (0..255, default 255) is converted to a fraction; for example, 128 becomes about
        // 0.502.
        if (mBrightness < 0) mBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
        // A drag over the full screen height changes brightness by one third: moveY 192 on a
        // 1920-pixel height adds 0.0333.
        val index = moveY / screen_height / 3
        mBrightness += index
        if (mBrightness > 1.0f) {
            mBrightness = 1.0f
        }

        // The floor keeps brightness above zero.
        if (mBrightness < 0.01f) {
            mBrightness = 0.01f
        }
        attributes.screenBrightness = mBrightness
        if (fl_content.visibility == View.GONE) {
            fl_content.visibility = View.VISIBLE
        }
        operation_bg.setImageResource(R.mipmap.bright)
        val lp = operation_percent.layoutParams
        lp.width = (SizeUtils.dp2px(94f) * mBrightness).toInt()
        operation_percent.layoutParams = lp
        // Attributes only take effect when they are assigned back to the window.
        window.attributes = attributes
    }

    /**
     * 将毫秒格式化为 mm:ss 或 hh:mm:ss
     */
    fun updateTime(textView: TextView, millisecond: Int) {
        // Hours appear only when non-zero: 3725000 ms gives 01:02:05, and 65000 ms gives 01:05.
        val second = millisecond / 1000
        val hh = second / 3600
        val mm = second % 3600 / 60
        val ss = second % 60
        val str: String
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss)
        } else {
            str = String.format("%02d:%02d", mm, ss)
        }
        textView.text = str
    }

    override fun onPause() {
        super.onPause()
        // Stops the update loop so the handler does not poll the player while the activity is
        // paused.
        mHandler.removeMessages(UPDATE_UI)
    }

    // The init block reads this during construction, so the presenter is created and attached to
    // this view before onCreate.
    private val mPresenter by lazy {  ForumDetailPresenter()}

    init {
        mPresenter.attachView(this)
    }

    override fun showForumDetailInfo(dataInfo: ForumDetailEntity) {
        // video_url must be non-null here, because !! throws on null.
        initNetVideoPath(dataInfo.video_url!!)
        video_name.text = dataInfo.video_name
        video_des.text = dataInfo.video_des
    }

    override fun showError(msg: String, errorCode: Int) {
        // Network errors switch the status view to its no-network state; any other error is shown
        // as a toast.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork()
        } else {
            this@BBSDetailsActivity.showToast(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so later results do not reach this activity, then suspends the
        // VideoView to release its player.
        mPresenter.detachView()
        vv_videoView?.suspend()
    }
}
