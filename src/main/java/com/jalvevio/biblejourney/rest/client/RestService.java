/*
 * Declares the app's REST operations, each reporting through an IRestCallback instead of returning
 * a value. In RestClientImpl, every method that takes a ReliappActivity uses it for progress and
 * pending-message handling, while the rest touch no UI. updateUser instead takes the sync manager,
 * which supplies both the request body and the user id.
 */
package com.jalvevio.biblejourney.rest.client;

import app.bible.util.UserSync;

import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.input.CreateFeedbackInput;
import com.jalvevio.biblejourney.rest.input.NewCommunityQuestionInput;
import com.jalvevio.biblejourney.rest.input.PasswordResetInput;
import com.jalvevio.biblejourney.rest.input.UpdateUsernameInput;

public interface RestService {

    /**
     * On success the callback gets the parsed reply; on failure it gets the Volley error.
     */
    void login(ReliappActivity a, String username, String password, IRestCallback callback);

    void createUser(ReliappActivity a, String username,
                    String passwordPlainText, String email, String userKey, IRestCallback callback);

    void postCommunityQuestion(ReliappActivity a, NewCommunityQuestionInput newCommunityQuestion, IRestCallback callback);
    /**
     * Without an activity, results reach only the callback.
     */
    void getCommunityQuestions(int level, final IRestCallback callback);
    void getQuestionsUpdatedSince(long lastUpdate, final IRestCallback callback);
    void getCommunityQuestionsUpdatedSince(long lastUpdate, final IRestCallback callback);

    void getUserJourneyStats(final int userId,
                             final String userKey,
                             final IRestCallback callback);

    void sendPasswordResetEmail(final ReliappActivity a,
                                final String email,
                                final IRestCallback callback);

    /**
     * Takes the sync manager instead of an activity; the implementation reads the update body and
     * the profile's id from it.
     */
    void updateUser(final UserSync syncManager, final IRestCallback callback);

    /**
     * The id picks the user in the request URL, and the input object becomes the body.
     */
    void updateUsername(final ReliappActivity a, final int id, UpdateUsernameInput updateUsernameInput, final IRestCallback callback);

    void sendFeedback(final ReliappActivity a, final CreateFeedbackInput feedback, final IRestCallback callback);

    void resetPassword(final ReliappActivity a, final PasswordResetInput input, final IRestCallback callback);

    void googleLogin(final ReliappActivity a,
                     final String idToken,
                     final String userKey,
                     final IRestCallback callback);
}
