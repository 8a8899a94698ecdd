/*
 * Team summary: member count, commission as a decimal string such as 0.00, and members with join
 * time and rank.
 */
package com.prirerex.guoxue.mvp.model.bean

class MyTeamEntity {
    /**
     * people_number : 1
     * commission : 0.00
     */

    var people_number: Int = 0
    var commission: String? = null
    var list: List<ListBean>? = null

    class ListBean {
        /**
         * create_time : 2019-02-21 13:23
         * rank : 2
         */

        var username: String? = null
        var create_time: String? = null
        var portrait: String? = null
        var rank: Int = 0
    }
}
