package com.evsaza.wa.model.bean;

/**
 * user/chest/state: data has the shape of check-in-chest/info's chest_info.
 */
public class ChestInfo {
    private HbInfos.DataBean.ChestInfoBean data;

    public HbInfos.DataBean.ChestInfoBean getData() {
        return data;
    }

    public void setData(HbInfos.DataBean.ChestInfoBean data) {
        this.data = data;
    }
}
