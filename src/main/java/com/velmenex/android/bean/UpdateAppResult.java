/*
 * Carries an app upgrade check reply as two plain bean fields, the numeric upgrade type and the
 * upgrade text; an unset type reads 0, matching neither listed kind.
 */
package com.velmenex.android.bean;

public class UpdateAppResult {
    /**
     * 升级类型 1强制升级 2可选升级
     */
    private int upgradetype;
    private String upgradecontent;

    public int getUpgradetype() {
        return upgradetype;
    }

    public void setUpgradetype(int upgradetype) {
        this.upgradetype = upgradetype;
    }

    public String getUpgradecontent() {
        return upgradecontent;
    }

    public void setUpgradecontent(String upgradecontent) {
        this.upgradecontent = upgradecontent;
    }
}
