/*
 * Holds the chosen shipping method id and an optional delivery slot, read from JSON or from a
 * Parcel. It turns that slot into a localised delivery-time sentence. The Parcel holds the id and
 * then the nested slot, matching writeToParcel.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import android.os.Parcelable

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager

import org.json.JSONObject

class GBOrderShippingMethod : Parcelable {
    private val JSON_ID = "id"
    private val JSON_SELECTED_DELIVERY_SUBSLOT = "selected_delivery_subslot"

    var id: String? = null
        private set
    var selectedDeliverySlot: GBDeliverySlots? = null
        private set

    constructor(parcel: Parcel) {
        id = parcel.readString()
        // The class loader lets the nested GBDeliverySlots be rebuilt through its CREATOR; a null
        // slot comes back as null.
        selectedDeliverySlot = parcel.readParcelable(GBDeliverySlots::class.java.classLoader)
    }

    constructor(jsonObject: JSONObject) {
        id = jsonObject.optString(JSON_ID)
        // The subslot object is optional. When it is absent, selectedDeliverySlot stays null and
        // the delivery sentence is empty.
        val jObject = jsonObject.optJSONObject(JSON_SELECTED_DELIVERY_SUBSLOT)
        if (jObject != null) selectedDeliverySlot = GBDeliverySlots(jObject)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(selectedDeliverySlot, flags)
    }

    /**
     * Returns an empty string unless both the commerce base infos and a slot are present.
     * Otherwise it formats the slot date with the date format and the start and end with the hour
     * format, then passes them to the language template in that order.
     */
    fun getShippingDeliveryTimeSentence(): String {
        var timeTxt = ""
        val commerceBaseInfos = GBCommerceModuleManager.getInstance().bridgeImplementation.commerceBaseInfos
        // The !! below rely on this check, because selectedDeliverySlot is a var and cannot be
        // smart-cast to non-null.
        if (commerceBaseInfos != null && selectedDeliverySlot != null) {

            timeTxt = Languages.getCommerceOrderDeliveryTimeSlotDate(
                    Utils.getFormattedDate(CommonConstants.CommonFormater(commerceBaseInfos.gbCommerceDateTimeFormat.dateFormat), selectedDeliverySlot!!.date),
                    Utils.getFormattedDate(CommonConstants.CommonFormater(commerceBaseInfos.gbCommerceDateTimeFormat.hourDateFormat), selectedDeliverySlot!!.info_start),
                    Utils.getFormattedDate(CommonConstants.CommonFormater(commerceBaseInfos.gbCommerceDateTimeFormat.hourDateFormat), selectedDeliverySlot!!.info_end))

        }

        return timeTxt
    }

    companion object CREATOR : Parcelable.Creator<GBOrderShippingMethod> {
        override fun createFromParcel(parcel: Parcel): GBOrderShippingMethod {
            return GBOrderShippingMethod(parcel)
        }

        override fun newArray(size: Int): Array<GBOrderShippingMethod?> {
            return arrayOfNulls(size)
        }
    }
}
