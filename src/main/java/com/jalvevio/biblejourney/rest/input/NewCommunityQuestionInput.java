/*
 * Plain Lombok @Data bean; the primitive book and passage ids read as 0 when unset, while userId
 * can be null.
 */
package com.jalvevio.biblejourney.rest.input;

import lombok.Data;

@Data
public class NewCommunityQuestionInput {

    private String question;
    private String answer;
    private int answerBookId;
    private int answerPassageId;
    private String answerVerseIds;
    private Integer userId;

}
