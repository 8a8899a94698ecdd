/*
 * Document list; each entry has an id, a title and a relative file path, e.g. a .docx.
 */
package com.prirerex.guoxue.mvp.model.bean

class ReadListEntity {

    var list: List<ListBean>? = null

    class ListBean {
        /**
         * id : 1
         * title : 标题
         * path : file/2019-07-22/dscfwaf432aewf.docx
         */

        var id: Int = 0
        var title: String? = null
        var path: String? = null
    }
}
