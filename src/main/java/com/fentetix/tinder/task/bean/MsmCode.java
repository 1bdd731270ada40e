/*
 * The SerializedName annotation makes Gson read and write msmCode under the JSON key mcode.
 */
package com.fentetix.tinder.task.bean;

import com.google.gson.annotations.SerializedName;

public class MsmCode extends BaseBean {

    public Data data;

    public static class Data {
        @SerializedName("mcode")
        public String msmCode;
    }
}
