/*
 * Declares the app's calls to its backend as a Retrofit service. The calls cover login and key
 * checks, lectures and school courses, the shop, cart and orders, merchants, regions, bank cards,
 * withdrawals, friends and groups. Every method sends a "sign" header and gets back an RxJava
 * Observable of BaseResponse, which wraps either a bean or a plain String. The Retrofit instance
 * builds the request when the Observable is subscribed, resolving each relative path against its
 * base URL. Most calls post a form built from the caller's map. The three upload calls post
 * multipart bodies instead, with uid (and userId for the head image) in the query string.
 */
package com.prirerex.guoxue.api;

import com.prirerex.guoxue.mvp.model.bean.AddressBean;
import com.prirerex.guoxue.mvp.model.bean.AddressListEntity;
import com.prirerex.guoxue.mvp.model.bean.BankCardEntity;
import com.prirerex.guoxue.mvp.model.bean.BankCardNumEntity;
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity;
import com.prirerex.guoxue.mvp.model.bean.DownToolEntity;
import com.prirerex.guoxue.mvp.model.bean.EffectListEntity;
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity;
import com.prirerex.guoxue.mvp.model.bean.EncryptExistEntity;
import com.prirerex.guoxue.mvp.model.bean.ForumDetailEntity;
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity;
import com.prirerex.guoxue.mvp.model.bean.FriendEntity;
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity;
import com.prirerex.guoxue.mvp.model.bean.FriendRemarkEntity;
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity;
import com.prirerex.guoxue.mvp.model.bean.GoodsCollectEntity;
import com.prirerex.guoxue.mvp.model.bean.GoodsDetailsEntity;
import com.prirerex.guoxue.mvp.model.bean.GoodsEntity;
import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity;
import com.prirerex.guoxue.mvp.model.bean.GroupIdEntity;
import com.prirerex.guoxue.mvp.model.bean.GroupListEntity;
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity;
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity;
import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity;
import com.prirerex.guoxue.mvp.model.bean.MerchantDetailsEntity;
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity;
import com.prirerex.guoxue.mvp.model.bean.MyMerchantEntity;
import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity;
import com.prirerex.guoxue.mvp.model.bean.OrderCreateEntity;
import com.prirerex.guoxue.mvp.model.bean.OrderDetailsEntity;
import com.prirerex.guoxue.mvp.model.bean.OrderEvaluateEntity;
import com.prirerex.guoxue.mvp.model.bean.ReadInfoEntity;
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity;
import com.prirerex.guoxue.mvp.model.bean.ShopCartListEntity;
import com.prirerex.guoxue.mvp.model.bean.ShopCartNumberEntity;
import com.prirerex.guoxue.mvp.model.bean.TopListEntity;
import com.prirerex.guoxue.mvp.model.bean.UserAllOrderEntity;
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity;
import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity;
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity;
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyDetailsEntity;
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity;
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity;
import com.prirerex.guoxue.mvp.model.bean.WithdrawMoneyEntity;
import com.prirerex.guoxue.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {

	// 登录
	@POST("userLogin")
	@FormUrlEncoded
	Observable<BaseResponse<UserLoginEntity>> getUserLoginInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 密钥验证
	@POST("encryptVerify")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getEncryptVerifyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 用户信息更新
	@POST("userInfoUpdate")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getInfoUpdateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 添加用户
	@POST("userAdd")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getUserAddInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 绑定邀请码
	@POST("bindInvcode")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getBindInvcodeInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 意见反馈
	@POST("userFeedback")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFeedbackInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取讲座列表
	@POST("forumList")
	@FormUrlEncoded
	Observable<BaseResponse<ForumListEntity>> getForumListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取讲座详情
	@POST("forumDetail")
	@FormUrlEncoded
	Observable<BaseResponse<ForumDetailEntity>> getForumDetailInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取学堂列表
	@POST("collegeList")
	@FormUrlEncoded
	Observable<BaseResponse<ForumListEntity>> getCollegeListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取学堂详情
	@POST("collegeInfo")
	@FormUrlEncoded
	Observable<BaseResponse<ForumDetailEntity>> getCollegeInfoInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 购买学堂
	@POST("buyCollege")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getCollegeBuyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 听音乐
	@POST("listenMusic")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getListenMusicInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取首页消息
	@POST("indexMessage")
	@FormUrlEncoded
	Observable<BaseResponse<IndexMessageEntity>> getIndexMessageInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取商城列表
	@POST("goodsList")
	@FormUrlEncoded
	Observable<BaseResponse<GoodsEntity>> getGoodsInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 加入购物车
	@POST("joinShopCart")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getJoinShopCartInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取购物车数量
	@POST("shopCartNumber")
	@FormUrlEncoded
	Observable<BaseResponse<ShopCartNumberEntity>> getShopCartNumberInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取购物车列表
	@POST("shopCartList")
	@FormUrlEncoded
	Observable<BaseResponse<ShopCartListEntity>> getShopCartListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 删除购物车产品
	@POST("removeShopCart")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getRemoveShopCartInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 购物车减
	@POST("subtractShopCart")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getSubtractShopCartInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取商城产品详情
	@POST("goodsListDetails")
	@FormUrlEncoded
	Observable<BaseResponse<GoodsDetailsEntity>> getGoodsDetailsInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商品订单
	@POST("goodsOrder")
	@FormUrlEncoded
	Observable<BaseResponse<GoodsOrderEntity>> getGoodsOrderInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 生成购物车订单
	@POST("orderCartCreate")
	@FormUrlEncoded
	Observable<BaseResponse<OrderCreateEntity>> getOrderCreateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 订单支付
	@POST("orderPayment")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getOrderPaymentInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商家订单支付
	@POST("orderMerchantPayment")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getOrderMerchantPaymentInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取订单详情
	@POST("orderDetails")
	@FormUrlEncoded
	Observable<BaseResponse<OrderDetailsEntity>> getOrderDetailsInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 确认收货
	@POST("orderConfirmReceipt")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getOrderConfirmReceiptInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 取消订单
	@POST("orderCancel")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getOrderCancelInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 密钥是否存在接口
	@POST("encryptExist")
	@FormUrlEncoded
	Observable<BaseResponse<EncryptExistEntity>> getEncryptExistInfo(@Header("sign") String sign,
			@FieldMap Map<String, Object> map);

	// 密钥恢复接口
	@POST("encryptMessage")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getEncryptMessageInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 取消密钥绑定
	@POST("encryptCancel")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getEncryptCancelInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 活跃度---用户便签信息获取
	@POST("userNote")
	@FormUrlEncoded
	Observable<BaseResponse<UserNoteEntity>> getUserNoteInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 活跃度---更新用户便签信息获取
	@POST("userUpdate")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getUserUpdateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取我的团队列表
	@POST("userMyTeam")
	@FormUrlEncoded
	Observable<BaseResponse<MyTeamEntity>> getMyTeamInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 下载小工具
	@POST("downTool")
	@FormUrlEncoded
	Observable<BaseResponse<DownToolEntity>> getDownToolInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取阅读详情
	@POST("readInfo")
	@FormUrlEncoded
	Observable<BaseResponse<ReadInfoEntity>> getReadInfoInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取读物列表
	@POST("readList")
	@FormUrlEncoded
	Observable<BaseResponse<ReadListEntity>> getReadListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取产品收藏列表
	@POST("goodsCollectList")
	@FormUrlEncoded
	Observable<BaseResponse<GoodsCollectEntity>> getGoodsCollectListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取商家收藏列表
	@POST("merchantCollectList")
	@FormUrlEncoded
	Observable<BaseResponse<MerchantCollectEntity>> getMerchantCollectListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取商家列表
	@POST("nearbyMerchant")
	@FormUrlEncoded
	Observable<BaseResponse<MerchantEntity>> getMerchantInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取商家分类
	@POST("merchantCategory")
	@FormUrlEncoded
	Observable<BaseResponse<CategoryEntity>> getMerchantCategoryInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商家详情
	@POST("merchantListDeatils")
	@FormUrlEncoded
	Observable<BaseResponse<MerchantDetailsEntity>> getMerchantDetailsInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商城入驻
	@POST("shoppingEnter")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getShoppingEnterInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商家入驻
	@POST("merchantEnter")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getMerchantEnterInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取省份
	@POST("regionProvince")
	@FormUrlEncoded
	Observable<BaseResponse<AddressBean>> getRegionProvinceInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取城市
	@POST("regionCity")
	@FormUrlEncoded
	Observable<BaseResponse<AddressBean>> getRegionCityInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取县区
	@POST("regionDistrict")
	@FormUrlEncoded
	Observable<BaseResponse<AddressBean>> getRegionDistrictInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取学校列表
	@POST("schoolList")
	@FormUrlEncoded
	Observable<BaseResponse<ReadListEntity>> getSchoolListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取学校详情
	@POST("schoolInfo")
	@FormUrlEncoded
	Observable<BaseResponse<ReadInfoEntity>> getSchoolInfoInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 活跃度---效应列表
	@POST("effectList")
	@FormUrlEncoded
	Observable<BaseResponse<EffectListEntity>> getEffectListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 活跃度---排行榜列表
	@POST("topList")
	@FormUrlEncoded
	Observable<BaseResponse<TopListEntity>> getTopListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取我的商家列表
	@POST("myMerchant")
	@FormUrlEncoded
	Observable<BaseResponse<MyMerchantEntity>> getMyMerchantInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取用户银行卡
	@POST("userBankCard")
	@FormUrlEncoded
	Observable<BaseResponse<BankCardNumEntity>> getBankCardNumInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 绑定银行卡
	@POST("bindBankCard")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getBankCardBindInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 删除银行卡
	@POST("removeBankCard")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getBankCardRemoveInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 银行卡列表
	@POST("bankCardList")
	@FormUrlEncoded
	Observable<BaseResponse<BankCardEntity>> getBankCardInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 活跃度---效应更多
	@POST("effectMore")
	@FormUrlEncoded
	Observable<BaseResponse<EffectMoreEntity>> getEffectMoreInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 产品收藏
	@POST("goodsCollect")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGoodsCollectInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 商家收藏
	@POST("merchantCollect")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getMerchantCollectInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取订单评价
	@POST("orderEvaluate")
	@FormUrlEncoded
	Observable<BaseResponse<OrderEvaluateEntity>> getOrderEvaluateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 立即购买
	@POST("goodsImmediatelyOrder")
	@FormUrlEncoded
	Observable<BaseResponse<GoodsOrderEntity>> getOrderImmediatelyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 更新用户头像接口
	@Multipart
	@POST("uploadUserHeadImg")
	Observable<BaseResponse<String>> getUploadHeadImgInfo(@Query("uid") String uid, @Query("userId") String userId, @Header("sign") String sign,
			@Part MultipartBody.Part image);

	// 上传单个图片接口
	@Multipart
	@POST("uploadImg")
	Observable<BaseResponse<String>> getUploadImgInfo(@Query("uid") String uid, @Header("sign") String sign, @Part MultipartBody.Part image);

	// 上传多个图片接口
	@Multipart
	@POST("uploadImgs")
	Observable<BaseResponse<String>> getUploadImgsInfo(@Query("uid") String uid, @Header("sign") String sign,
			@PartMap() Map<String, RequestBody> params);

	// 立即购买生成订单
	@POST("orderImmediatelyCreate")
	@FormUrlEncoded
	Observable<BaseResponse<OrderCreateEntity>> getOrderImmediatelyCreateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 发布订单评价
	@POST("orderEvaluatePublish")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getOrderEvaluatePublishInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 收货地址列表
	@POST("addressManageList")
	@FormUrlEncoded
	Observable<BaseResponse<AddressListEntity>> getAddressListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 新增收货地址
	@POST("addressManageAdd")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getAddressAddInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 更新收货地址
	@POST("updateAddressManage")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getUpdateAddressInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 删除收货地址
	@POST("removeAddressManage")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getAddressDelInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 取消商家收藏提交接口
	@POST("merchantCancelCollect")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getMerchantCancelCollectInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 取消商品收藏提交接口
	@POST("goodsCancelCollect")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGoodsCancelCollectInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取全部待付款待发货待收货待评价订单列表
	@POST("userAllOrder")
	@FormUrlEncoded
	Observable<BaseResponse<UserAllOrderEntity>> getUserAllOrderInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 申请提现
	@POST("applyWithdraw")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getWithdrawApplyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 申请提现列表
	@POST("applyWithdrawList")
	@FormUrlEncoded
	Observable<BaseResponse<WithdrawApplyListEntity>> getWithdrawApplyListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 申请提现详情
	@POST("applyWithdrawDetails")
	@FormUrlEncoded
	Observable<BaseResponse<WithdrawApplyDetailsEntity>> getWithdrawApplyDetailsInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 零钱提现金额列表
	@POST("walletMoneyList")
	@FormUrlEncoded
	Observable<BaseResponse<WithdrawMoneyEntity>> getWithdrawMoneyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 零钱提现详情
	@POST("looseChangeWithdraw")
	@FormUrlEncoded
	Observable<BaseResponse<WithdrawChangeEntity>> getWithdrawChangeInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取我的信息
	@POST("friendSelfMessage")
	@FormUrlEncoded
	Observable<BaseResponse<UserInfoEntity>> getUserInfoInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 用户更新手机号
	@POST("userUpdatePhone")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getUpdatePhoneInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 创建群
	@POST("groupCreate")
	@FormUrlEncoded
	Observable<BaseResponse<GroupIdEntity>> getGroupIdInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 同意申请加入群
	@POST("groupAdd")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGroupAddInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取群成员
	@POST("groupMembers")
	@FormUrlEncoded
	Observable<BaseResponse<FriendEntity>> getGroupMembersInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 从群剔除
	@POST("groupKick")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGroupKickInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 解散群
	@POST("groupDismiss")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGroupDismissInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 退出群
	@POST("groupQuit")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGroupQuitInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 群列表
	@POST("groupList")
	@FormUrlEncoded
	Observable<BaseResponse<GroupListEntity>> getGroupListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 群设置获取
	@POST("groupGet")
	@FormUrlEncoded
	Observable<BaseResponse<GroupSetEntity>> getGroupSetInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 群设置更新
	@POST("groupUpdate")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getGroupUpdateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 加入黑名单
	@POST("friendBlacklistAdd")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendBlacklistAddInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 从黑名去掉
	@POST("friendBlacklistRemove")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendBlacklistRemoveInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 好友加密
	@POST("friendEncrypt")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendEncryptInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 好友加密更新
	@POST("friendEncryptUpdate")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendEncryptUpdateInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 备注
	@POST("friendRemark")
	@FormUrlEncoded
	Observable<BaseResponse<FriendRemarkEntity>> getFriendRemarkInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 投诉
	@POST("friendComplaint")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendComplaintInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 删除好友
	@POST("friendDelete")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendDelInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 添加好友
	@POST("friendAdd")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendAddInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取好友列表
	@POST("friendList")
	@FormUrlEncoded
	Observable<BaseResponse<FriendEntity>> getFriendListInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取好友申请列表
	@POST("friendApplyList")
	@FormUrlEncoded
	Observable<BaseResponse<FriendEntity>> getFriendApplyInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取好友列表信息
	@POST("friendListMessage")
	@FormUrlEncoded
	Observable<BaseResponse<FriendInfoEntity>> getFriendMsgInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取附近好友
	@POST("nearbyFriend")
	@FormUrlEncoded
	Observable<BaseResponse<FriendEntity>> getNearbyFriendInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取好友通讯录
	@POST("friendAddressBook")
	@FormUrlEncoded
	Observable<BaseResponse<FriendEntity>> getFriendAddressBookInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 加好友验证
	@POST("friendJudge")
	@FormUrlEncoded
	Observable<BaseResponse<String>> getFriendJudgeInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 查找用户
	@POST("friendSearch")
	@FormUrlEncoded
	Observable<BaseResponse<FriendSearchEntity>> getFriendSearchInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

	// 获取用户信息
	@POST("friendPersonage")
	@FormUrlEncoded
	Observable<BaseResponse<UserInfoEntity>> getFriendPersonageInfo(@Header("sign") String sign, @FieldMap Map<String, Object> map);

}
