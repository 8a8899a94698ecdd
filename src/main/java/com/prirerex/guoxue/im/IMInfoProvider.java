package com.prirerex.guoxue.im;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prirerex.guoxue.ExtensionsKt;
import com.prirerex.guoxue.im.common.ThreadManager;
import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.model.FriendDetailInfo;
import com.prirerex.guoxue.im.db.model.FriendShipInfo;
import com.prirerex.guoxue.im.model.GroupMember;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Status;
import com.prirerex.guoxue.im.task.FriendTask;
import com.prirerex.guoxue.im.task.GroupTask;
import com.prirerex.guoxue.im.task.UserTask;
import com.prirerex.guoxue.mvp.model.FriendListModel;
import com.prirerex.guoxue.mvp.model.GroupSetModel;
import com.prirerex.guoxue.mvp.model.bean.FriendEntity;
import com.prirerex.guoxue.net.exception.ErrorStatus;

import io.rong.callkit.RongCallKit;
import io.rong.contactcard.IContactCardInfoProvider;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init must run before any other method, since every field is set there.
 */
public class IMInfoProvider {

    private FriendListModel friendListModel;
    private GroupSetModel groupListModel;
    private Context context;
    private UserTask userTask;
    private GroupTask groupTask;
    private FriendTask friendTask;

    private final MediatorLiveData<Resource> triggerLiveData = new MediatorLiveData<>();

    /**
     * One flag shared by all three group member paths. While it is set, a further group info
     * request for any group is dropped, not queued; the kits' member requests are fetched all the
     * same, since their callers wait for an answer.
     */
    private volatile boolean groupMemberIsRequest;

    private DbManager dbManager;

    private volatile Observer<Resource> emptyObserver;


    public void init(Context context) {

        this.context = context;
        friendListModel = new FriendListModel();
        groupListModel = new GroupSetModel();
        initTask(context);
        initInfoProvider(context);
        dbManager = DbManager.getInstance(context);

    }

    private void initTask(Context context) {

        groupTask = new GroupTask(context.getApplicationContext());
        friendTask = new FriendTask(context.getApplicationContext());
        userTask = new UserTask(context.getApplicationContext());

        // 保持 triggerLiveData 处于活跃状态，使其数据源被观察
        emptyObserver = resource -> {
        };
        // This observer is never removed, so sources added later keep running for the provider's
        // whole life.
        triggerLiveData.observeForever(emptyObserver);

    }

    private void initInfoProvider(Context context) {

        RongIM.setGroupInfoProvider(groupId -> {
            //获取群组成员
            updateGroupMember(groupId);
            // Returning null gives RongIM no group info now; the call only starts a member fetch.
            return null;
        }, true);
        RongIM.getInstance().setGroupMembersProvider((groupId, callback) -> updateIMGroupMember(groupId, callback));
        RongCallKit.setGroupMemberProvider((groupId, result) -> {
            updateCallGroupMember(groupId, result);
            return null;
        });
    }

    /**
     * 更新用户信息
     *
     * @param userId
     */
    public void updateUserInfo(String userId) {
        // Posted to the UI thread because MediatorLiveData.addSource and removeSource must run on
        // the main thread.
        ThreadManager.getInstance().runOnUIThread(() -> {
            LiveData<? extends Resource<?>> userInfo = userTask.getUserInfo(userId);
            triggerLiveData.addSource(userInfo, resource -> {
                // A source is removed only on SUCCESS or ERROR; LOADING emissions keep it
                // attached.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    triggerLiveData.removeSource(userInfo);
                }
            });
        });
    }

    /**
     * 更新群组成员
     *
     * @param groupId
     */
    public void updateGroupMember(String groupId) {
        ThreadManager.getInstance().runOnUIThread(() -> {

            // Check and set both run on the UI thread, so two posted calls cannot both get past
            // here.
            if (groupMemberIsRequest) {
                return;
            }
            groupMemberIsRequest = true;
            LiveData<Resource<List<GroupMember>>> groupMemberInfoList = groupTask.getGroupMemberInfoList(groupId);

            triggerLiveData.addSource(groupMemberInfoList, resource -> {
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    triggerLiveData.removeSource(groupMemberInfoList);
                    // Cleared only on SUCCESS or ERROR; until then every later group member
                    // request is dropped.
                    groupMemberIsRequest = false;
                }
            });

        });
    }

    /**
     * 更新群组成员，通过IMKit获取
     *
     * @param groupId
     */
    @SuppressLint("CheckResult")
    private void updateIMGroupMember(String groupId, RongIM.IGroupMemberCallback callback) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            // Fetched even while another request runs; only the request that set the flag clears it.
            boolean setsFlag = !groupMemberIsRequest;
            groupMemberIsRequest = true;

            LiveData<Resource<List<GroupMember>>> groupMemberInfoList = groupTask.getGroupMemberInfoList(groupId);

            triggerLiveData.addSource(groupMemberInfoList, resource -> {
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    triggerLiveData.removeSource(groupMemberInfoList);
                    if (setsFlag) groupMemberIsRequest = false;
                }

                // The callback runs on SUCCESS and on ERROR, with an empty list when there is no data.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    List<GroupMember> members = resource.data != null ? resource.data : new ArrayList<>();
                    List<UserInfo> users = new ArrayList<>();
                    for (GroupMember member : members) {
                        String groupNickName = member.getGroupNickName();
                        // Display name falls back from group nickname to alias to name. A member
                        // with an empty nickname and alias "Amy" shows as "Amy".
                        if (TextUtils.isEmpty(groupNickName)) {
                            groupNickName = member.getAlias();
                            if (TextUtils.isEmpty(groupNickName)) {
                                groupNickName = member.getName();
                            }
                        }
                        users.add(new UserInfo(member.getUserId(), groupNickName, Uri.parse(member.getPortraitUri())));
                    }
                    callback.onGetGroupMembersResult(users);
                }
            });

        });

    }

    @SuppressLint("CheckResult")
    private void updateCallGroupMember(String groupId, RongCallKit.OnGroupMembersResult result) {
        // Unlike the other group paths, this check and set run on the calling thread, not the UI
        // thread. Fetched even while another request runs; only the request that set the flag clears it.
        boolean setsFlag = !groupMemberIsRequest;
        groupMemberIsRequest = true;
        Map<String, Object> commonMap = ExtensionsKt.getCommonMap(context);
        commonMap.put("groupId", groupId);
        groupListModel.getGroupMembersInfo(commonMap)
                .subscribe(friendInfoBaseResponse -> {
                    // Cleared on any response, before the flag is checked, so a failed reply still
                    // allows the next request.
                    if (setsFlag) groupMemberIsRequest = false;
                    // If the flag is not 200 or the list is null, result gets an empty list.
                    ArrayList<String> members = new ArrayList<>();
                    if (friendInfoBaseResponse.getFlag() == ErrorStatus.SUCCESS) {
                        //获取群成员列表
                        List<FriendEntity.ListBean> list = friendInfoBaseResponse.getData().getList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                members.add(list.get(i).getUserId());
                            }
                        }
                    }
                    result.onGotMemberList(members);
                }, throwable -> {
                    if (setsFlag) groupMemberIsRequest = false;
                    result.onGotMemberList(new ArrayList<>());
                });

    }


    public void updateFriendInfo(String userId) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            LiveData<Resource<FriendShipInfo>> friendInfo = friendTask.getFriendInfo(userId);
            triggerLiveData.addSource(friendInfo, resource -> {
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    triggerLiveData.removeSource(friendInfo);
                }
            });
        });
    }

    /**
     * 获取所有联系人,只要好友名和头像url
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void getAllContactUserInfo(IContactCardInfoProvider.IContactCardInfoCallback callback) {
        ThreadManager.getInstance().runOnUIThread(() -> {
            List<UserInfo> friends = new ArrayList<>();
            HashMap<String, Object> commonMap = ExtensionsKt.getCommonMap(context);
            friendListModel.getFriendListInfo(commonMap)
                    .subscribe(friendInfoBaseResponse -> {
                        // A flag other than 200, or an error, gives an empty-list callback, as
                        // does a null list.
                        if (friendInfoBaseResponse.getFlag() == ErrorStatus.SUCCESS) {
                            List<FriendEntity.ListBean> list = friendInfoBaseResponse.getData().getList();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    FriendEntity.ListBean listBean = list.get(i);
                                    friends.add(new UserInfo(listBean.getUserId(),
                                            listBean.getName(),
                                            Uri.parse(listBean.getPortrait())));
                                }
                            }
                        }
                        callback.getContactCardInfoCallback(friends);
                    }, throwable -> callback.getContactCardInfoCallback(friends));
        });
    }


    /**
     * 获取指定联系人信息，只要好友名和头像url
     *
     * @param targetId
     * @param callback
     */
    public void getContactUserInfo(String targetId, IContactCardInfoProvider.IContactCardInfoCallback callback) {
        ThreadManager.getInstance().runOnUIThread(() -> {

            LiveData<Resource<FriendShipInfo>> friendInfo = friendTask.getFriendInfo(targetId);

            triggerLiveData.addSource(friendInfo, resource -> {
                // Unlike updateIMGroupMember, the callback runs on ERROR too, with an empty list
                // when there is no user data.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    triggerLiveData.removeSource(friendInfo);

                    FriendShipInfo info = resource.data;

                    List<UserInfo> userinfolist = new ArrayList<>();
                    if (info != null) {
                        FriendDetailInfo user = info.getUser();
                        if (user != null) {
                            userinfolist.add(new UserInfo(user.getId(),
                                    user.getNickname(),
                                    Uri.parse(user.getPortraitUri())));
                        }
                    }
                    callback.getContactCardInfoCallback(userinfolist);
                }
            });

        });
    }

}
