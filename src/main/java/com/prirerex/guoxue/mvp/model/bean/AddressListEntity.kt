/*
 * Holds a nullable list of address records that can be passed through an Android Parcel. Each
 * record writes its eleven fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two sequences must always change together. The CREATOR companion is what
 * the platform calls to rebuild single records and arrays of them from a Parcel.
 */
package com.prirerex.guoxue.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class AddressListEntity {
    var list: List<ListBean>? = null

    class ListBean() : Parcelable {
        var id: Int = 0
        var name: String? = null
        var phone: String? = null
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var address: String? = null
        var designate: Int = 0//是否默认（1：是 2：否）
        var province_name: String? = null
        var city_name: String? = null
        var district_name: String? = null

        /**
         * Reads ints with readInt and strings with readString in exactly the write order; swapping
         * any two steps would shift every later field.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            name = parcel.readString()
            phone = parcel.readString()
            province = parcel.readString()
            city = parcel.readString()
            district = parcel.readString()
            address = parcel.readString()
            designate = parcel.readInt()
            province_name = parcel.readString()
            city_name = parcel.readString()
            district_name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(phone)
            parcel.writeString(province)
            parcel.writeString(city)
            parcel.writeString(district)
            parcel.writeString(address)
            parcel.writeInt(designate)
            parcel.writeString(province_name)
            parcel.writeString(city_name)
            parcel.writeString(district_name)
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }


    }

}
