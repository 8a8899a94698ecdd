/*
 * Holds one friend's profile with an id and userId, portrait, name and display name, plus integer
 * safety and friendStatus values.
 */
package com.prirerex.guoxue.mvp.model.bean

class FriendInfoEntity {
    /**
     * safety : 1
     * friendStatus : 1
     */

    var id: Int = 0
    var userId: String? = null
    var portrait: String? = null
    var name: String? = null
    var safety: Int = 0
    var friendStatus: Int = 0
    var displayName: String? = null
}
