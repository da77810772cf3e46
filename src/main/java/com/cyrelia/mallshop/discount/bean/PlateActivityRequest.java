/*
 * Carries a banner type and a location as boxed integers for a request. Both start null, so
 * callers must check them before unboxing.
 */
package com.cyrelia.mallshop.discount.bean;

public final class PlateActivityRequest {
    public Integer bannerType;
    public Integer location;

    public PlateActivityRequest() {
    }

    public final Integer getBannerType() {
        return this.bannerType;
    }

    public final Integer getLocation() {
        return this.location;
    }

    public final void setBannerType(Integer bannerType) {
        this.bannerType = bannerType;
    }

    public final void setLocation(Integer location) {
        this.location = location;
    }
}
