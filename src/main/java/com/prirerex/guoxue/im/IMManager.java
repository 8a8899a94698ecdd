package com.prirerex.guoxue.im;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.prirerex.guoxue.im.model.Resource;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.GroupUserInfo;

/**
 * The app's entry to the IM SDK. {@link #init} runs once, from the Application, before any other use.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the SDK and registers the app's user, group and group member providers. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        RongIM.init(app);
        new IMInfoProvider().init(app);
    }

    /** The observer hears the unread total of the given conversation types, now and on every change. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, types);
    }

    /** Pins or unpins the conversation; the data is the state it has afterwards. */
    public LiveData<Resource<Boolean>> setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        RongIM.getInstance().setConversationToTop(type, targetId, isTop, answer(result, isTop));
        return result;
    }

    /** Deletes the conversation's messages on this device. */
    public LiveData<Resource<Boolean>> cleanHistoryMessage(Conversation.ConversationType type, String targetId) {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        RongIM.getInstance().clearMessages(type, targetId, answer(result, true));
        return result;
    }

    /** Turns notifications for the conversation on (isNotify) or off; the data is whether they are on afterwards. */
    public LiveData<Resource<Boolean>> setConversationNotificationStatus(Conversation.ConversationType type, String targetId, boolean isNotify) {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        RongIM.getInstance().setConversationNotificationStatus(type, targetId,
                isNotify ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                answer(result, isNotify));
        return result;
    }

    /** The member's name in the group, as the SDK shows it. */
    public void updateGroupMemberInfoCache(String groupId, String userId, String nickName) {
        RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, userId, nickName));
    }

    /** SUCCESS with the requested value, or ERROR with the value left unchanged. */
    private static <T> RongIMClient.ResultCallback<T> answer(MutableLiveData<Resource<Boolean>> result, boolean requested) {
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result.postValue(Resource.success(requested));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                result.postValue(Resource.error(errorCode.getMessage(), !requested));
            }
        };
    }
}
