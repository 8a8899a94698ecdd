/*
 * Holds one id, typed as a nullable String rather than an Int.
 */
package com.prirerex.guoxue.mvp.model.bean

class IdEntity {

    var id: String? = null
}
