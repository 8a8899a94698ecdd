/*
 * Shows a list of tracks fetched by the presenter and plays them through a started-and-bound music
 * service. showDownToolInfo stores the list, fills the adapter and shows the first track. A tap on
 * the button or a row goes through update, which toggles playback and marks the chosen row.
 * Progress events from the bus are copied into Messages for the handler, which updates the seek
 * bar and time labels and reports listening time every 60 messages. A status event advances index,
 * wrapping from the last track to 0, and plays that track.
 */
package com.prirerex.guoxue.ui.activity.business

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.event.SitEvent
import com.prirerex.guoxue.event.SitStatusEvent
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.DownToolContract
import com.prirerex.guoxue.mvp.model.bean.DownToolEntity
import com.prirerex.guoxue.mvp.presenter.DownToolPresenter
import com.prirerex.guoxue.service.Iservice
import com.prirerex.guoxue.service.MusicSevice
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.SitMainAdapter
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_sit.*

class SitActivity : BaseActivity(), View.OnClickListener, DownToolContract.View {

    // Stays null until onServiceConnected runs, so every !! call on it needs the binding to have
    // completed first.
    private var iservice: Iservice? = null
    private  var currentSecond=0L
    // Position of the current track in downTool.list; every read of that list indexes it with this
    // value.
    private var index = 0
    private var isStart = false
    private var isGo = false
    // Starts as an empty entity whose list may be null, so code that dereferences list!! needs a
    // response to have arrived first.
    private var downTool: DownToolEntity = DownToolEntity()
    // The same list instance is handed to the adapter, so clearing and refilling it changes what
    // the adapter shows.
    private var baseList = ArrayList<DownToolEntity.ListBean>()
    private val mAdapter by lazy { SitMainAdapter(baseList) }
    private lateinit var myConn: MyConn
    private val mPresenter by lazy { DownToolPresenter() }


    // Attaches the presenter when the activity object is built, before any lifecycle callback can
    // trigger a request.
    init {
        mPresenter.attachView(this)
    }

      @SuppressLint("HandlerLeak")
      private val handler = object : Handler() {
          @SuppressLint("SetTextI18n")
          override fun handleMessage(msg: Message) {

              // Goes up once per progress message, not per elapsed second, so the report interval
              // follows how often progress events arrive.
              currentSecond++
              Log.d("currentSecond",currentSecond.toString())
              val b = msg.data

              val duration = b.getInt("duration")
              val currentPosition = b.getInt("currentPosition")
              // The max is set before progress so the new position is not clamped to an older,
              // shorter duration.
              sb_progress_seekbar.max = duration

              sb_progress_seekbar.progress = currentPosition
              updateTime(tv_time_current!!,currentPosition)
               updateTime(tv_time_total!!,duration)

              // 每累计60次进度回调上报一次收听时长
              if (60 <= currentSecond){
                  Log.d("currentSecond60",currentSecond.toString())
                 currentSecond =0
          val reqMap= baseContext.getCommonMap()
                  reqMap["timelen"] = 60
                  mPresenter.requestListenMusicInfo(reqMap)


              }

          }

      }


    override fun initView() {
        ////多状布局初始化
        mLayoutStatusView = multipleStatusView
        mTopBar.setTitle("静坐")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mTopBar.addRightTextButton("排行榜", R.id.right).setOnClickListener {
            startActivity(Intent(baseContext, SitListActivity::class.java))
        }

        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        // Reuses update() so that a tap on a row and a tap on the button follow the same play and
        // pause logic.
        mAdapter.setOnItemClickListener { _, _, position ->
            // Another row plays the tapped track; the playing row pauses.
            if (position != index) isStart = false
            index = position
            update()
        }

        val intent = Intent(this, MusicSevice::class.java)
        // Starting the service before binding keeps it alive independently of this binding.
        startService(intent)
        //首先需要创建一个ServiceConnection的子类对象，同时重写onServiceConnected和onServiceDisconnected方法
        myConn = MyConn()
        // myConn must be assigned here before onDestroy runs, because onDestroy unbinds it.
        bindService(intent, myConn, Context.BIND_AUTO_CREATE)

        sb_progress_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Seeks only when the drag ends, so the service is not asked to seek at every
            // intermediate position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                iservice!!.callSeekTo(seekBar.progress)

            }
        })
        bt_start_pause.setOnClickListener(this)

    }


    private fun updateMusic() {
        // Needs a non-null list and an index within its bounds.
        GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, downTool.list!![index].music_img, music_img)
        name.text = downTool.list!![index].music_name
        auther.text = downTool.list!![index].music_author
    }


    override fun start() {
        initData()

    }

    override fun initData() {
        val reqMap= baseContext.getCommonMap()
        mPresenter.requestDownToolInfo(reqMap)

    }


    override fun layoutId(): Int {
        return R.layout.activity_sit
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_start_pause -> {
                update()
            }
        }
    }


   // This toggles play and pause. Starting marks only the item at index as chosen; pausing clears
   // that mark. An item click on another row calls this as not started, so that row plays.
   private fun update(){
        if (!isStart) {
            isStart = !isStart
            bt_start_pause.text = "暂停"
            // Clears every row's mark so that only the row at index ends up chosen.
            for (i in 0 until downTool.list!!.size) {

                downTool.list!![i].choose = false
            }
            downTool.list!![index].choose =true
            // Plays from the track's URL; the flag passed to the service is always true here.
            iservice!!.callPlayMusic(downTool.list!![index].music_url, true)
            mAdapter.notifyDataSetChanged()
        } else {
            isStart = !isStart
            bt_start_pause.text = "播放"
            iservice!!.callPauseMusic()
            downTool.list!![index].choose = false
            mAdapter.notifyDataSetChanged()
        }
        updateMusic()
    }

    // Converts milliseconds to text and adds hours only when nonzero: 3725000 gives 3725 s, hh 1,
    // mm 2, ss 5, so "01:02:05"; 65000 gives "01:05".
    fun updateTime(textView: TextView, millisecond: Int) {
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


    override fun showDownToolInfo(dataInfo: DownToolEntity) {

        downTool = dataInfo
        // A null list throws here; an empty list leaves the button hidden and the adapter
        // unchanged.
        if (dataInfo.list!!.isNotEmpty() ) {

            bt_start_pause.visibility = View.VISIBLE
            //设置了默认值
            index=0
            updateMusic()

        }
        mAdapter.apply {
            dataInfo.list?.let {
                // Replaces the adapter data only when the response has rows, so an empty response
                // keeps the old rows.
                if (it.isNotEmpty()) {
                    baseList.clear()
                    baseList.addAll(dataInfo.list!!)
                    setNewData(baseList)
                }
            }
        }

    }

    override fun showListenMusicInfo(dataInfo: String) {

    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(this,msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    private inner class MyConn : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Casts the binder to Iservice; from now on the play, pause, seek and stop calls can
            // reach the service.
            iservice = service as Iservice
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    //接收音乐数据
    @Subscribe
    fun getSitEventResult(event: SitEvent) {

        // Packs the event into a Bundle and posts it, so the view updates run on the handler's
        // looper rather than the bus thread.
        val message = Message()
        val b = Bundle()// 存放数据
        b.putInt("duration", event.duration)
        b.putInt("currentPosition", event.currentPosition)
        message.data = b
        handler.sendMessage(message)
    }

    //接收音乐状态
    @Subscribe
    fun getSitStatusEventResult(event: SitStatusEvent) {

        // Wraps to the start: with three tracks and index 2, index becomes 0; otherwise it becomes
        // index + 1.
        index =if (index == downTool.list!!.size - 1) 0 else index + 1
        // Forces the playing state so the next button press pauses instead of restarting.
        isStart =true
        bt_start_pause.text ="暂停"
        updateMusic()


        for (i in 0 until downTool.list!!.size) {
            downTool.list!![i].choose = false
        }
        downTool.list!![index].choose = true
        mAdapter.notifyDataSetChanged()
        iservice!!.callPlayMusic(downTool.list!![index].music_url, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback only if the service connected; unbinding afterwards needs myConn, which
        // initView assigns.
        if (iservice != null) {
            iservice!!.callStopMusic()
        }
        mPresenter.detachView()
        unbindService(myConn)
    }

}
