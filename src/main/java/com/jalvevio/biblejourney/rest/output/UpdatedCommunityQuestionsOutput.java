/*
 * Flat list of CommunityQuestion entries; Lombok's equals and hashCode also call the superclass
 * versions.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdatedCommunityQuestionsOutput extends BaseJsonOutput {

    private List<CommunityQuestionOutput.CommunityQuestion> questions;
}
