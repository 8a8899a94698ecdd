/*
 * Wraps a single nullable user ID string, which stays null until set.
 */
package com.prirerex.guoxue.mvp.model.bean

class UserIdEntity {
    var userId: String? = null
}
