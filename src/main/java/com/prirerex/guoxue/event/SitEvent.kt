/*
 * Carries two mutable integers: a duration and a current position.
 */
package com.prirerex.guoxue.event

class SitEvent(var duration:Int,var currentPosition:Int)
