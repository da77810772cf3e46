/*
 * Holds a nested list in which each ValuesBean wraps one NameValuePairsBean, and that pair holder
 * carries a single intent string. Fields are public and also have getters and setters, so both
 * paths read and write the same state. Every reference starts null until it is set.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.List;

public final class PushBean {
    public List<ValuesBean> values;

    public final List<ValuesBean> getValues() {
        return this.values;
    }
    /**
     * Stores the given list reference itself, not a copy.
     */
    public final void setValues(List<ValuesBean> list) {
        this.values = list;
    }
    public static final class ValuesBean {
        public NameValuePairsBean nameValuePairs;

        public final NameValuePairsBean getNameValuePairs() {
            return this.nameValuePairs;
        }
        public final void setNameValuePairs(NameValuePairsBean nameValuePairsBean) {
            this.nameValuePairs = nameValuePairsBean;
        }
        public static final class NameValuePairsBean {
            public String intent;

            public final String getIntent() {
                return this.intent;
            }
            public final void setIntent(String str) {
                this.intent = str;
            }

        }
    }

}
