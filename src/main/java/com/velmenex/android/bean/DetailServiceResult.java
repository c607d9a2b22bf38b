/*
 * Carries three lists: servicetype and servicetypeimages hold strings, and
 * servicetypedefaultimages holds integers. The setters store the given lists as they are, with no
 * copy and no length check, so keeping entries matched by index across the three lists is left to
 * the caller.
 */
package com.velmenex.android.bean;

import java.util.List;

public class DetailServiceResult {
    private List<String> servicetype;
    private List<String> servicetypeimages;
    private List<Integer> servicetypedefaultimages;
    public List<String> getServicetype() {
        return servicetype;
    }

    public void setServicetype(List<String> servicetype) {
        this.servicetype = servicetype;
    }

    public List<String> getServicetypeimages() {
        return servicetypeimages;
    }

    public void setServicetypeimages(List<String> servicetypeimages) {
        this.servicetypeimages = servicetypeimages;
    }

    public List<Integer> getServicetypedefaultimages() {
        return servicetypedefaultimages;
    }

    public void setServicetypedefaultimages(List<Integer> servicetypedefaultimages) {
        this.servicetypedefaultimages = servicetypedefaultimages;
    }
}
