package com.prirerex.guoxue.mvp.model.bean

class UserNoteEntity {
    /** The id of the SMS code sent, handed back with the code (insertGetId). */
    var id: Int = 0
}
