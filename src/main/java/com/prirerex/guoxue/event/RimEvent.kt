/*
 * Pairs a mutable integer id with a mutable name string.
 */
package com.prirerex.guoxue.event

class RimEvent(var id:Int,var name:String)
