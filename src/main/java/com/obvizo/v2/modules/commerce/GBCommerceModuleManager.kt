package com.obvizo.v2.modules.commerce

import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface

/**
 * Every instance shares the one bridge, so GBCommerceModuleManager() and getInstance() see the same state.
 */
class GBCommerceModuleManager {

    /** The module is on when the app's data holds a shop. */
    val isModuleActivated: Boolean
        get() = Settings.getShop() != null

    val bridgeImplementation: ICommerceModuleInterface
        get() = bridge

    companion object {
        private val bridge = GBCommerceBridge()
        private val instance = GBCommerceModuleManager()

        @JvmStatic
        fun getInstance(): GBCommerceModuleManager = instance
    }
}
