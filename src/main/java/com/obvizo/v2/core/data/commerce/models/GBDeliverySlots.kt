/*
 * Holds one delivery slot: its date, start and end info, and availability. A slot can be built
 * from a JSON object, turned back into one, and passed through a Parcel. In the Parcel,
 * writeToParcel writes info_start, info_end, date and then availability as a byte. The parcel
 * constructor must read in that same order.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class GBDeliverySlots : Parcelable {
    private val JSON_INFO_START = "info_start"
    private val JSON_INFO_END = "info_end"
    private val JSON_DATE = "date"
    private val JSON_AVAILABLE = "available"
    var info_start: String? = null
        private set
    var info_end: String? = null
        private set
    var date: String? = null
        private set
    var available: Boolean? = null
        private set

    constructor() {}
    constructor(parcel: Parcel) {
        info_start = parcel.readString()
        info_end = parcel.readString()
        date = parcel.readString()
        // Any non-zero byte reads as true, so a slot rebuilt from a Parcel always has a non-null
        // available.
        available = parcel.readByte().toInt() != 0
    }

    constructor(jsonObject: JSONObject) {
        // optString and optBoolean fill missing keys with defaults, so the fields of a JSON-built
        // slot are never null.
        info_start = jsonObject.optString(JSON_INFO_START)
        info_end = jsonObject.optString(JSON_INFO_END)
        date = jsonObject.optString(JSON_DATE)
        available = jsonObject.optBoolean(JSON_AVAILABLE)
    }

    fun getJSONObject(): JSONObject {
        val json = JSONObject()
        // Putting a null value removes that key, so a slot from the no-argument constructor yields
        // JSON with no keys. The empty catch keeps a JSONException from escaping.
        try {
            json.put(JSON_INFO_START, info_start)
            json.put(JSON_INFO_END, info_end)
            json.put(JSON_DATE, date)
            json.put(JSON_AVAILABLE, available)
        } catch (e: Exception) {
        }
        return json
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(info_start)
        dest.writeString(info_end)
        dest.writeString(date)
        // An unset available (the no-argument constructor) is written as false.
        dest.writeByte((if (available == true) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<GBDeliverySlots> {
        override fun createFromParcel(parcel: Parcel): GBDeliverySlots {
            return GBDeliverySlots(parcel)
        }

        override fun newArray(size: Int): Array<GBDeliverySlots?> {
            return arrayOfNulls(size)
        }
    }
}
