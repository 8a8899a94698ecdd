/*
 * Holds a bank name and a card number as two mutable strings.
 */
package com.prirerex.guoxue.event

class ChooseBankEvent(var bank_name:String,var bank_card_number:String)
