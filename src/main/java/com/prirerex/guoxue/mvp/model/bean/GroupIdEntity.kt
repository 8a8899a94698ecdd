/*
 * Holds a single groupId string, which stays null until assigned.
 */
package com.prirerex.guoxue.mvp.model.bean

class GroupIdEntity {

    var groupId: String? = null
}
