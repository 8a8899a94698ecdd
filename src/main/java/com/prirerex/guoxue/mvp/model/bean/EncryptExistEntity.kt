/*
 * Holds a single integer safety value, as in the sample above.
 */
package com.prirerex.guoxue.mvp.model.bean

class EncryptExistEntity {

    /**
     * safety : 1
     */

    var safety: Int = 0
}
