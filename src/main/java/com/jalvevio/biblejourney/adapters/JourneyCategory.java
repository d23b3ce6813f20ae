/*
 * Base for the quiz journey categories. Each subclass supplies its groups of completed question
 * ids keyed by position, its title, item count, ordering and stored-state prefix. This class
 * builds labels from those groups and loads the answered and unanswered questions for a position
 * through the database.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.activities.QuizPreferences;
import com.jalvevio.biblejourney.core.ApplicationController;

import app.bible.model.Bible;
import app.bible.model.Book;
import app.bible.model.Question;
import app.bible.model.User;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class JourneyCategory {
    final ApplicationController app;
    final Bible bible;
    final User user;

    /**
     * Reads the profile from the sync manager during construction, so a sync manager with a
     * profile must exist by then.
     */
    protected JourneyCategory(ApplicationController controller) {
        this.app = controller;
        this.user = controller.getSyncManager().getProfile();
        this.bible = controller.getBible();
    }

    public abstract int toBookId(int position);

    public abstract QuizPreferences createJourneyState();

    public abstract LinkedHashMap<Integer, List<Integer>> getGroups();

    public abstract String getTitle();

    /**
     * When the indicator is on, the book's question count is the total. For example, 3 done of 50
     * questions gives "Name (3 / 50)".
     */
    public String getBookLabel(int position, boolean useProgressIndicator) {
        Book book = bible.getBook(position);
        String bookName = book.getBookName();
        if (useProgressIndicator) {
            int completed = countItems(position);
            int questionCount = book.getQuestionCount();
            bookName += (" (" + completed + " / " + questionCount + ")");
        }
        return bookName;
    }

    /**
     * A position with no group counts as 0, so its label reads "0 / n" before any answers.
     */
    int countItems(int position) {
        List<Integer> items = getGroups().get(position);
        return items == null ? 0 : items.size();
    }

    public abstract int getCount();

    public abstract List<Integer> getOrderedIds();

    public List<Question> getAnsweredQuestions(int position) {
        return app.getDatabase().getQuestionsByIds(getGroups().get(position));
    }

    /**
     * Passes the position and that position's completed ids, which may be null, to the database
     * query.
     */
    public List<Question> getUnansweredQuestions(int position) {
        return app.getDatabase().getJourneyQuestions(position, getGroups().get(position));
    }
}
