/*
 * Holds group settings: safety and number are Ints defaulting to zero, and the other fields are
 * nullable strings.
 */
package com.prirerex.guoxue.mvp.model.bean

class GroupSetEntity {

    var groupId: String? = null
    var groupName: String? = null
    var portraitUri: String? = null
    var creatorId: String? = null
    var safety: Int = 0
    var number: Int = 0
}
