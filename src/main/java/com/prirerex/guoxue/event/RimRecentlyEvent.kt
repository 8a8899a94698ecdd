/*
 * Same id-and-name shape as RimEvent, but a separate type to match on.
 */
package com.prirerex.guoxue.event

class RimRecentlyEvent(var id:Int,var name:String)
