/*
 * Holds the cart item count, defaulting to 0 when unset.
 */
package com.prirerex.guoxue.mvp.model.bean

class ShopCartNumberEntity {
    /**
     * cart_number : 3
     */

    var cart_number: Int = 0
}
