/*
 * Response payload carrying a list of question records. Lombok generates its accessors, and its
 * equality also includes the superclass's state alongside the list.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdatedQuestionsOutput extends BaseJsonOutput {
    private List<Question> questions;

    @Data
    public static class Question {
        private int id;
        private String text;
        private String correctAnswer;
        private int answerBookId;
        private int answerPassageId;
        private String answerVerseIds;
        private String wrongAnswer1;
        private String wrongAnswer2;
        private String wrongAnswer3;
        private boolean bibleJourneyCompatible;
        private boolean quizCompatible;
    }
}
