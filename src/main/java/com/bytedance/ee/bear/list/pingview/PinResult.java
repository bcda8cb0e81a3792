package com.bytedance.ee.bear.list.pingview;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The docs server's answer to the pinned list (/api/explorer/pin/get/):
 * {"code":0,"msg":"","data":{"pins":[{...a pinned node...}]}}, parsed by fastjson.
 */
public class PinResult extends NetService.Result<PinResult.Data> {

    public static class Data implements Serializable {
        private List<PinBean> pins;

        public List<PinBean> getPins() {
            return pins;
        }

        public void setPins(List<PinBean> pins) {
            this.pins = pins;
        }
    }

    /**
     * The pinned nodes in the server's order; none when the answer has no data.
     */
    public ArrayList<PinBean> toList() {
        ArrayList<PinBean> list = new ArrayList<>();
        if (data != null && data.getPins() != null) {
            list.addAll(data.getPins());
        }
        return list;
    }
}
