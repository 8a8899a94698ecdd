/*
 * Holds a nullable list of friend records that can travel through an Android Parcel. writeToParcel
 * and the Parcel constructor handle the twelve fields in one fixed order, and CREATOR rebuilds
 * records and arrays from a Parcel. Any added field must sit at the same position in both
 * sequences. isCheck travels as a single byte because it is a Boolean.
 */
package com.prirerex.guoxue.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class FriendEntity {

    var list: List<ListBean>? = null

    class ListBean() : Parcelable {
        var id: Int = 0
        var userId: String? = null
        var portrait: String? = null
        var name: String? = null
        var displayName: String? = null
        var pinyin: String? = null
        var firstLetter: String? = null
        var friendStatus: Int = 0//好友标记（1：好友 2：非好友）
        var state: Int = 0//状态（1：正常 2：拉黑）
        var type: Int = 0//申请类型（1：申请 2：同意）
        var apply: Int = 0//增加参数（0：非结义兄弟 1：结义兄弟申请 2：结义兄弟）
        var isCheck: Boolean = false  //选中标志位

        /**
         * Must mirror writeToParcel exactly; a mismatch shifts every later read.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            userId = parcel.readString()
            portrait = parcel.readString()
            name = parcel.readString()
            displayName = parcel.readString()
            pinyin = parcel.readString()
            firstLetter = parcel.readString()
            friendStatus = parcel.readInt()
            state = parcel.readInt()
            type = parcel.readInt()
            apply = parcel.readInt()
            // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
            isCheck = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(userId)
            parcel.writeString(portrait)
            parcel.writeString(name)
            parcel.writeString(displayName)
            parcel.writeString(pinyin)
            parcel.writeString(firstLetter)
            parcel.writeInt(friendStatus)
            parcel.writeInt(state)
            parcel.writeInt(type)
            parcel.writeInt(apply)
            parcel.writeByte(if (isCheck) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            /**
             * Returns an array of nulls of the requested size; for example, size 3 gives three
             * empty slots for the platform to fill.
             */
            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

    }
}
