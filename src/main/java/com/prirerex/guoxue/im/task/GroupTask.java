/*
 * Loads a group's member list for the IM layer by pairing a local database with a network request.
 * getGroupMemberInfoList builds a NetworkBoundResource whose hooks read members from the
 * group-member table, decide whether to ask the server, and map the server's member list into
 * GroupMemberInfoResult objects. They then rewrite the group's member rows and the user table from
 * that list. Along the way each member's resolved name is pushed into IMManager's group member
 * cache. The database and network models are created once in the constructor and shared by every
 * resource the task returns.
 */
package com.prirerex.guoxue.im.task;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirerex.guoxue.ExtensionsKt;
import com.prirerex.guoxue.im.IMManager;
import com.prirerex.guoxue.im.db.DbManager;
import com.prirerex.guoxue.im.db.dao.FriendDao;
import com.prirerex.guoxue.im.db.dao.GroupMemberDao;
import com.prirerex.guoxue.im.db.dao.UserDao;
import com.prirerex.guoxue.im.db.model.FriendShipInfo;
import com.prirerex.guoxue.im.db.model.GroupMemberInfoEntity;
import com.prirerex.guoxue.im.db.model.UserInfo;
import com.prirerex.guoxue.im.file.FileManager;
import com.prirerex.guoxue.im.model.GroupMember;
import com.prirerex.guoxue.im.model.GroupMemberInfoResult;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Result;
import com.prirerex.guoxue.im.model.UserSimpleInfo;
import com.prirerex.guoxue.im.utils.NetworkBoundResource;
import com.prirerex.guoxue.im.utils.RongGenerate;
import com.prirerex.guoxue.im.utils.SearchUtils;
import com.prirerex.guoxue.mvp.model.FriendListModel;
import com.prirerex.guoxue.mvp.model.GroupSetModel;
import com.prirerex.guoxue.mvp.model.bean.FriendEntity;
import com.prirerex.guoxue.net.exception.ErrorStatus;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupTask {

    private Context context;
    private DbManager dbManager;
    private FileManager fileManager;

    private FriendListModel friendListModel;
    private GroupSetModel groupListModel;

    public GroupTask(Context context) {
        // Keeping the application context rather than the caller's avoids holding on to an
        // Activity. It is later used for request parameters and default avatars.
        this.context = context.getApplicationContext();
        this.dbManager = DbManager.getInstance(context);
        this.fileManager = new FileManager(context);
        friendListModel = new FriendListModel();
        groupListModel = new GroupSetModel();
    }

    /**
     * When filterByName is non-empty it narrows the database query and lets cached matches skip
     * the network. Null or empty means the full list, which is always refreshed from the server.
     */
    public LiveData<Resource<List<GroupMember>>> getGroupMemberInfoList(String groupId, String filterByName) {

        return new NetworkBoundResource<List<GroupMember>, Result<List<GroupMemberInfoResult>>>() {

            // This is filled by createCall's subscriber and passed into the Result. If a reply
            // fails or has no list, the value from an earlier reply of this resource, or null, is
            // sent instead.
            private List<GroupMemberInfoResult> groupMemberInfoResults;

            @Override
            protected void saveCallResult(@NonNull Result<List<GroupMemberInfoResult>> item) {
                // A reply without a list leaves the stored members untouched. This includes a
                // failed first reply, where createCall passes a null list.
                if (item.getResult() == null) {
                    return;
                }

                GroupMemberDao groupMemberDao = dbManager.getGroupMemberDao();
                UserDao userDao = dbManager.getUserDao();
                FriendDao friendDao = dbManager.getFriendDao();

                if (groupMemberDao != null) {
                    // The group's existing rows are deleted first so members who left the group
                    // disappear. The table is then refilled by the single insert after the loop.
                    groupMemberDao.deleteGroupMember(groupId);
                }

                List<GroupMemberInfoResult> result = item.getResult();
                List<GroupMemberInfoEntity> groupMemberInfoEntityList = new ArrayList<>();
                List<UserInfo> userInfoList = new ArrayList<>();
                for (GroupMemberInfoResult groupMemberInfoResult : result) {
                    UserSimpleInfo userSimpleInfo = groupMemberInfoResult.getUser();
                    GroupMemberInfoEntity groupMemberInfoEntity = new GroupMemberInfoEntity();
                    groupMemberInfoEntity.setGroupId(groupId);
                    String displayName;
                    // createCall sets no display name on the results it builds, so for its replies
                    // this yields an empty string.
                    if (TextUtils.isEmpty(groupMemberInfoResult.getDisplayName())) {
                        displayName = "";
                    } else {
                        displayName = groupMemberInfoResult.getDisplayName();
                    }

                    String nameStr;
                    // Names are chosen in this order: the group display name, then the friend's
                    // remark, then the friend's own nickname, and for non-friends the server name.
                    // For example, a friend with an empty remark and nickname "Lin" is cached as
                    // "Lin".
                    if (TextUtils.isEmpty(displayName)) {
                        FriendShipInfo friendShipInfo = friendDao.getFriendInfoSync(userSimpleInfo.getId());

                        if (friendShipInfo != null) {
                            if (TextUtils.isEmpty(friendShipInfo.getDisplayName())) {
                                nameStr = friendShipInfo.getUser().getNickname();
                            } else {
                                nameStr = friendShipInfo.getDisplayName();
                            }
                        } else {
                            nameStr = userSimpleInfo.getName();
                        }
                    } else {
                        nameStr = displayName;
                    }
                    // The stored nickname and its spelling come only from the group display name,
                    // so they are empty when none was given, while the in-memory cache gets the
                    // resolved nameStr.
                    groupMemberInfoEntity.setNickName(displayName);
                    groupMemberInfoEntity.setNickNameSpelling(CharacterParser.getInstance().getSelling(displayName));
                    groupMemberInfoEntity.setUserId(userSimpleInfo.getId());
                    // Role and timestamps are copied as given, and createCall does not fill them.
                    groupMemberInfoEntity.setRole(groupMemberInfoResult.getRole());
                    groupMemberInfoEntity.setCreateTime(groupMemberInfoResult.getCreatedTime());
                    groupMemberInfoEntity.setUpdateTime(groupMemberInfoResult.getUpdatedTime());
                    groupMemberInfoEntity.setJoinTime(groupMemberInfoResult.getTimestamp());
                    groupMemberInfoEntityList.add(groupMemberInfoEntity);
                    IMManager.getInstance().updateGroupMemberInfoCache(groupId, userSimpleInfo.getId(), nameStr);
                    if (userDao != null) {
                        // A missing portrait is replaced with a generated default avatar before
                        // saving, so both the update and the insert below use the generated URI.
                        if (TextUtils.isEmpty(userSimpleInfo.getPortraitUri())) {
                            userSimpleInfo.setPortraitUri(RongGenerate.generateDefaultAvatar(context, userSimpleInfo.getId(), userSimpleInfo.getName()));
                        }
                        int res = userDao.updateNameAndPortrait(userSimpleInfo.getId(), userSimpleInfo.getName(), CharacterParser.getInstance().getSelling(userSimpleInfo.getName()), userSimpleInfo.getPortraitUri());
                        // A count of zero means no user row with this id existed. Such users are
                        // collected and inserted in one batch after the loop, while existing rows
                        // were updated in place.
                        if (res == 0) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setId(userSimpleInfo.getId());
                            userInfo.setName(userSimpleInfo.getName());
                            userInfo.setNameSpelling(SearchUtils.fullSearchableString(userSimpleInfo.getName()));
                            userInfo.setPortraitUri(userSimpleInfo.getPortraitUri());
                            userInfoList.add(userInfo);
                        }
                    }
                }

                // Inserting after the loop writes the whole rebuilt member list at once, right
                // after the earlier delete.
                if (groupMemberDao != null)
                    groupMemberDao.insertGroupMemberList(groupMemberInfoEntityList);

                if (userDao != null) {
                    userDao.insertUserListIgnoreExist(userInfoList);
                }

            }

            @Override
            protected boolean shouldFetch(@Nullable List<GroupMember> data) {
                // For example, with filterByName "Li" and two cached matches no request is made.
                // With no cached matches, or with no filter at all, the server is queried.
                return data == null || data.size() <= 0 || TextUtils.isEmpty(filterByName);
            }

            @NonNull
            @Override
            protected LiveData<List<GroupMember>> loadFromDb() {
                GroupMemberDao groupMemberDao = dbManager.getGroupMemberDao();
                if (groupMemberDao != null) {
                    if (TextUtils.isEmpty(filterByName)) {
                        return groupMemberDao.getGroupMemberList(groupId);
                    } else {
                        return groupMemberDao.getGroupMemberList(groupId, filterByName);
                    }
                } else {
                    // Without a DAO an empty LiveData is returned, so observers get no value from
                    // the database.
                    return new MutableLiveData<>();
                }
            }

            @SuppressLint("CheckResult")
            @NonNull
            @Override
            protected LiveData<Result<List<GroupMemberInfoResult>>> createCall() {
                // The request carries the common parameters plus the group id.
                Map<String, Object> map = ExtensionsKt.getCommonMap(context);
                map.put("groupId", groupId);
                MutableLiveData<Result<List<GroupMemberInfoResult>>> call = new MutableLiveData<>();
                // Each list entry becomes a GroupMemberInfoResult that holds only a user with id,
                // name and portrait.
                groupListModel.getGroupMembersInfo(map).subscribe(response -> {
                    if (response.getFlag() == ErrorStatus.SUCCESS) {
                        List<FriendEntity.ListBean> dataList = response.getData().getList();
                        if (dataList != null) {
                            groupMemberInfoResults = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                FriendEntity.ListBean listBean = dataList.get(i);
                                GroupMemberInfoResult groupMember = new GroupMemberInfoResult();
                                UserSimpleInfo user = new UserSimpleInfo();
                                user.setId(listBean.getUserId());
                                user.setName(listBean.getName());
                                user.setPortraitUri(listBean.getPortrait());
                                groupMember.setUser(user);
                                groupMemberInfoResults.add(groupMember);
                            }
                        }
                    }
                    // A Result is posted for every reply, successful or not, carrying the reply's
                    // flag and message. setValue is only allowed on the main thread, so the
                    // subscription must deliver there.
                    call.setValue(new Result<>(response.getFlag(), response.getMsg(), groupMemberInfoResults));
                }, throwable -> call.setValue(null));
                return call;
            }

        }.asLiveData();
    }

    public LiveData<Resource<List<GroupMember>>> getGroupMemberInfoList(String groupId) {
        // A null filter makes shouldFetch always true, so every call refreshes from the server.
        return getGroupMemberInfoList(groupId, null);
    }

}
