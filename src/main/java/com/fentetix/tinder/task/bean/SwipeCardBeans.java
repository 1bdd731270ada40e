/*
 * A Gson model for a page of swipe cards. Data carries the JSON key enough, read into isEnough,
 * and the card list, read from the key list.
 */
package com.fentetix.tinder.task.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwipeCardBeans extends BaseBean {
    public Data data;

    public static class Data {
        @SerializedName("enough")
        public int isEnough;
        @SerializedName("list")
        public List<SwipeCardBean> swipeCardBeans;
    }

    public static class SwipeCardBean {
        public String activeTime;
        public int age;
        public String avatar;
        public String company;
        /**
         * Here distance is a String, unlike the double in RecommendedPerson, so it must be parsed
         * before being compared as a number.
         */
        public String distance;
        public int gender;
        public String introduce;
        public int liked;
        public String nickName;
        public List<String> photoes;
        public String position;
        public int selectedIndex;
        public String userId;
        public int vip;
    }
}
