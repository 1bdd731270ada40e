/*
 * Holds a list of recommended people together with a uid and an int reportCount.
 */
package com.fentetix.tinder.task.bean;

import java.util.List;

public class TempRecommendedPersons {
    public List<RecommendedPersonList.RecommendedPerson> persons;
    public int reportCount;
    public String uid;
}
