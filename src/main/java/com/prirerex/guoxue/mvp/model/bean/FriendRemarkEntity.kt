/*
 * Holds a friend's name and display name.
 */
package com.prirerex.guoxue.mvp.model.bean

class FriendRemarkEntity {

    var name: String? = null
    var displayName: String? = null
}
