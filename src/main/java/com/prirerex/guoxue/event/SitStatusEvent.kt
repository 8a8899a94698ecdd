/*
 * Has no properties, so it signals by its type alone.
 */
package com.prirerex.guoxue.event

class SitStatusEvent
