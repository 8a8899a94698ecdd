package com.prirerex.guoxue.ui.activity.chat

import android.content.Intent

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity

import io.rong.imlib.model.Conversation

/**
 * A conversation, opened by the IM kit as rong://<package>/conversation/<type>?targetId=..&title=..: the kit's
 * chat under the top bar, whose settings button opens the private or group chat settings with mTargetId.
 */
class ConversationActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_conversation

    override fun initView() {
        val uri = intent.data!!
        val targetId = uri.getQueryParameter("targetId")
        mTopBar.setTitle(uri.getQueryParameter("title") ?: targetId)
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val settings = when (Conversation.ConversationType.fromName(uri.lastPathSegment)) {
            Conversation.ConversationType.PRIVATE -> ChatSettingActivity::class.java
            Conversation.ConversationType.GROUP -> GroupSettingActivity::class.java
            else -> return
        }
        mTopBar.addRightImageButton(R.mipmap.shezhi, R.id.right).setOnClickListener {
            startActivity(Intent(this, settings).putExtra("mTargetId", targetId))
        }
    }

    override fun initData() {}

    override fun start() {}
}
