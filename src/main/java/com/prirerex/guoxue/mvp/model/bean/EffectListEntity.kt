/*
 * Pairs one InfoBean of summary counts with a list of rows. The rows reuse
 * EffectMoreEntity.ListBean, so a change there changes both lists.
 */
package com.prirerex.guoxue.mvp.model.bean

class EffectListEntity {

    /**
     * info : {"effect":1,"pecent":1,"num":100}
     */

    var info: InfoBean? = null
    var list: List<EffectMoreEntity.ListBean>? = null

    class InfoBean {
        /**
         * effect : 1
         * pecent : 1
         * num : 100
         */

        var num: Int = 0
        var effect: Int = 0
        var pecent: Int = 0
    }

}
