/*
 * Holds two optional query values, each field tagged through the runtime-retained QueryParam
 * annotation with the snake_case parameter name it corresponds to.
 */
package com.jalvevio.biblejourney.rest.input;

public class GetHighestScoresInput {

    @QueryParam("num_results")
    private Integer numResults;

    @QueryParam("quiz_id")
    private Integer quizId;

    public Integer getNumResults() {
        return numResults;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setNumResults(Integer numResults) {
        this.numResults = numResults;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }
}
