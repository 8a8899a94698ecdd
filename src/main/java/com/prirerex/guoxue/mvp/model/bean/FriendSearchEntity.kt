/*
 * Holds a nullable list of search results, each with an id, userId, portrait, name and an integer
 * type status.
 */
package com.prirerex.guoxue.mvp.model.bean

class FriendSearchEntity {
    /**
     * type : 1
     */

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var userId: String? = null
        var portrait: String? = null
        var name: String? = null
        var type: Int = 0  //好友状态（1：正常 2：拉黑）
    }
}
