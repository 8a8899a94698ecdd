/*
 * Ranking data: topuser is one highlighted entry and list holds the ranked entries, each with
 * name, portrait, rank and timelen.
 */
package com.prirerex.guoxue.mvp.model.bean

class TopListEntity {

    var topuser: TopuserBean? = null
    var list: List<ListBean>? = null

    class TopuserBean {
        /**
         * top : 4
         * timelen : 7
         */

        var name: String? = null
        var portrait: String? = null
        var top: Int = 0
        var timelen: String? = null
    }

    class ListBean {
        /**
         * id : 2
         * timelen : 19
         */

        var id: Int = 0
        var name: String? = null
        var portrait: String? = null
        var timelen: String? = null
        /**
         * Rank is a String here but an Int in TopuserBean, so parse it before comparing the two.
         */
        var top: String? = null
    }
}
