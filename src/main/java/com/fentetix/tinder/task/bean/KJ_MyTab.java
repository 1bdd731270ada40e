/*
 * Response bean made of public fields: Gson fills myTab from the JSON key data, while avatar and
 * avatarState sit beside it at the top level.
 */
package com.fentetix.tinder.task.bean;

import com.google.gson.annotations.SerializedName;

public class KJ_MyTab extends BaseBean {

    @SerializedName("data")
    public MyTabBean myTab;
    public String avatar;
    public int avatarState;

    public static class MyTabBean{
        public String nickName;
        public String companyShortName;
        public String post;
        public int isAnswer;
        public int photoCount;
    }

}
