package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity

/**
 * 我的团队  契约类
 */
interface MyTeamContract {
    /**
     * An empty team is reported through showError. showMyTeamInfo receives a non-null entity.
     */
    interface View : IBaseView {
        /**
         * 显示 [MyTeamEntity] 的结果
         *
         * @param dataInfo [MyTeamEntity]
         */
        fun showMyTeamInfo(dataInfo: MyTeamEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values cannot be null.
     */
    interface Presenter : IPresenter<MyTeamContract.View> {
        /**
         * 请求 [MyTeamEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMyTeamInfo(map: Map<String, Any>)

    }
}
