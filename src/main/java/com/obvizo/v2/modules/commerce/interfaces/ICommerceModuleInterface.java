package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;

public interface ICommerceModuleInterface {
    /** The shop's base infos, or null when there is no shop. */
    GBCommerceBaseInfos getCommerceBaseInfos();

    ICommerceUtils getCommerceUtils();
}
