/*
 * Carries no fields, so only its type marks this event object.
 */
package com.prirerex.guoxue.event

class LogOutEvent
