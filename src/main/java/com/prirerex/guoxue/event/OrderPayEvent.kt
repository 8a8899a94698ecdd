/*
 * Bundles an id with two prices, all three kept as strings.
 */
package com.prirerex.guoxue.event

class OrderPayEvent(var id:String,var allPrice:String,var userPrice:String)
