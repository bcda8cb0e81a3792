package com.bytedance.ee.bear.at;

import java.util.List;

/**
 * What the at finder hands back to its caller, in the shape of the mention search's answer:
 * {"data":{"result_list":[...]}}.
 */
public class AtFinderResultList {
    private DATA data;

    public DATA getData() {
        return data;
    }

    public void setData(DATA data) {
        this.data = data;
    }

    public static class DATA {
        private List<AtObject> result_list;

        public List<AtObject> getResult_list() {
            return result_list;
        }

        public void setResult_list(List<AtObject> result_list) {
            this.result_list = result_list;
        }
    }
}
