/*
 * Holds a nullable list of address items, each with an id and a name.
 */
package com.prirerex.guoxue.mvp.model.bean

//地址
class AddressBean {
    var list: List<AddressItemBean>? = null

    class AddressItemBean {
        var id: Int = 0
        var name: String? = null
    }
}
