/*
 * Single article wrapper; the nullable info object holds the title and body text as strings.
 */
package com.prirerex.guoxue.mvp.model.bean

class ReadInfoEntity {

    /**
     * info : {"title":"文章标题","content":"从前想前想前面个"}
     */

    var info: InfoBean? = null

    class InfoBean {
        /**
         * title : 文章标题
         * content : 从前想前想前面个
         */

        var title: String? = null
        var content: String? = null
    }
}
