/*
 * Wraps a nullable list of group rows, each with an Int id and string groupId.
 */
package com.prirerex.guoxue.mvp.model.bean

class GroupListEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var groupId: String? = null
        var groupName: String? = null
        var portraitUri: String? = null
    }
}
