/*
 * A Gson model for a list of recommended people. Data holds two int flags and the entries, and
 * each entry is a RecommendedPerson.
 */
package com.fentetix.tinder.task.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedPersonList extends BaseBean {
    public Data data;

    public static class Data {
        public int isEnough;
        public int isFreeRecord;
        @SerializedName("list")
        public List<RecommendedPerson> persons;
    }

    public static class RecommendedPerson {
        public int age;
        public String avatar;
        public String company;
        public double distance;
        /**
         * Gson reads the keys liked, matchRate, nickName, gender and userId into these renamed
         * fields. Renaming a Java field here leaves its JSON key unchanged.
         */
        @SerializedName("liked")
        public int likeState;
        @SerializedName("matchRate")
        public int match;
        @SerializedName("nickName")
        public String name;
        public String postion;
        @SerializedName("gender")
        public int sex;
        @SerializedName("userId")
        public String uid;
    }

}
