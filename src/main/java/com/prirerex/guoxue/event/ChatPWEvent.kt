/*
 * Carries one mutable code string; a plain class, compared by identity.
 */
package com.prirerex.guoxue.event

class ChatPWEvent(var code: String)
