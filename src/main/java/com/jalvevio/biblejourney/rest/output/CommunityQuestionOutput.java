/*
 * Groups community questions into lists under Integer keys, using the nested CommunityQuestion
 * bean for each entry; UpdatedCommunityQuestionsOutput reuses that nested type for a flat list.
 * The outer class and the nested one are plain mutable beans with no validation, and the map and
 * lists are stored and returned as the same references.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;
import java.util.Map;

public class CommunityQuestionOutput extends BaseJsonOutput {

    /**
     * Nothing here checks that a question's level field matches the key it is listed under, or
     * that the keys come in any particular order.
     */
    private Map<Integer, List<CommunityQuestion>> levels;

    public static class CommunityQuestion {
        private String answer;
        private int answerBookId;
        private int answerPassageId;
        private String answerVerseIds;
        /**
         * Primitive fields such as id read as 0 until set, whereas level is boxed and may be null.
         */
        private int id;
        private Integer level;
        private String question;

        public String getAnswer() {
            return answer;
        }

        public int getAnswerBookId() {
            return answerBookId;
        }

        public int getAnswerPassageId() {
            return answerPassageId;
        }

        public String getAnswerVerseIds() {
            return answerVerseIds;
        }

        public int getId() {
            return id;
        }

        public Integer getLevel() {
            return level;
        }

        public String getQuestion() {
            return question;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswerBookId(int answerBookId) {
            this.answerBookId = answerBookId;
        }

        public void setAnswerPassageId(int answerPassageId) {
            this.answerPassageId = answerPassageId;
        }

        public void setAnswerVerseIds(String answerVerseIds) {
            this.answerVerseIds = answerVerseIds;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }

    public Map<Integer, List<CommunityQuestion>> getLevels() {
        return levels;
    }

    public void setLevels(Map<Integer, List<CommunityQuestion>> levels) {
        this.levels = levels;
    }
}
