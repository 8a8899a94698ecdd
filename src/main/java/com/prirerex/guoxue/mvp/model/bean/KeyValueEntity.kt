/*
 * Pairs a nullable key and value with a choose flag.
 */
package com.prirerex.guoxue.mvp.model.bean

class KeyValueEntity {
    var key: String? = null
    var value: String? = null
    var choose = false

    /**
     * This is the only constructor, and it sets only value and choose, so key stays null.
     */
    constructor(value: String?, choose: Boolean) {
        this.value = value
        this.choose = choose
    }
}
