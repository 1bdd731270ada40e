/*
 * Models a question set: Data holds the questions, and each question has a String index and a list
 * of option strings.
 */
package com.fentetix.tinder.task.bean;

import java.util.List;

public class TestQuestionsBean extends BaseBean {

    public Data data;

    public static class Data {
        public List<Question> questions;
    }

    public static class Question {
        public String index;
        public List<String> options;
    }
}
