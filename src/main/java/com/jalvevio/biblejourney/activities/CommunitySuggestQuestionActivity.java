/*
 * Runs a two-step form for suggesting a community quiz question. Step one collects the question, a
 * short answer and a book, chapter and verse reference. Continue validates the fields, resolves
 * the reference against the loaded Bible and fills a read-only summary shown as step two. Send
 * posts the summary text and the reference through the REST client. On success the user's coins
 * rise by 20 with an animation, after which the profile is saved and synced and the activity
 * closes. The book, chapter and verses fields hold the last resolved reference, so sending relies
 * on continue having succeeded first.
 */
package com.jalvevio.biblejourney.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.binding.SuggestQuestionBinding;
import app.bible.model.Bible;
import app.bible.model.Book;
import app.bible.model.Passage;
import app.bible.model.User;
import app.bible.model.Verse;
import app.bible.sync.UserSync;
import app.bible.util.ScoreAnimator;
import app.bible.util.SimpleTextWatcher;
import app.bible.common.util.ViewUtils;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.AnimatedCounter;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.input.NewCommunityQuestionInput;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CommunitySuggestQuestionActivity extends InternetRequiredActivity
{
    private SuggestQuestionBinding binding;

    private Bible bible;
    /**
     * Set by validateReferences; read by the summary in onContinueClick and by onSendClick.
     */
    private Book book;
    private Passage chapter;
    /**
     * Reused between continue attempts: cleared rather than replaced, so it holds only the last
     * resolved verses.
     */
    private List<Verse> verses;
    /**
     * Profile loaded in onCreateContent; its coin count feeds the toolbar and is raised by the
     * reward in scheduleFollowUp.
     */
    private User user;

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);

        binding = SuggestQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();

        binding.toolbar.coinsText.setVisibility(View.VISIBLE);

        showIntroDialog();

        // The bible must be loaded before setupBookDropdown, which reads its book names, and
        // before any validateReferences call.
        bible = getApplicationController().getBible();
        user = getApplicationController().getSyncManager().getProfile();

        setupBookDropdown();
        setupErrorClearing();
    }

    @Override
    protected void onStartContent()
    {
        super.onStartContent();
        // Refreshes the toolbar coin count each time the activity starts.
        binding.toolbar.coinsText.setText(String.valueOf(user.getCoins()));
    }

    public void onContinueClick(View view)
    {
        // References are resolved only after every field passes, because || short-circuits;
        // validateFields itself still marks all failing fields at once.
        if (!validateFields() || !validateReferences())
            return;

        // The summary holds trimmed copies, and onSendClick reads the question and answer from
        // these views, not from the inputs.
        binding.questionTextOverview.setText(binding.questionText.getEditText().getText().toString().trim());
        binding.suggestAnswerTextOverview.setText(binding.suggestAnswerText.getEditText().getText().toString().trim());

        // The heading uses the resolved passage id, and each verse follows on its own line, e.g.
        // "John 3<br><br>16: text<br>", rendered as HTML.
        StringBuilder builder = new StringBuilder(book.getBookName() + " " + chapter.getPassageId() + "<br><br>");
        for (Verse verse : verses){
            builder.append(verse.getVerseId());
            builder.append(": ");
            builder.append(verse.getText());
            builder.append("<br>");
        }
        binding.suggestBibleReferenceTextOverview.setText(ViewUtils.fromHtml(builder.toString()));

        setResultVisible(true);
        hideKeyboard();
    }

    public void onEditClick(View view)
    {
        // Returns to step one without clearing inputs or the resolved reference, so continue must
        // run again before sending edited text.
        setResultVisible(false);
    }

    public void onSendClick(View view){

        // Both buttons stay unclickable during the request; only the error path restores them,
        // while success leaves them off until the activity finishes.
        binding.sendButton.setClickable(false);
        binding.editButton.setClickable(false);

        IRestCallback callback = new IRestCallback() {
            @Override
            public void onError(VolleyError error) {
                getUiHelper().showConnectionError();
                binding.sendButton.setClickable(true);
                binding.editButton.setClickable(true);
            }

            @Override
            public void onSuccess(JSONObject response) {
                scheduleFollowUp();
            }
        };

        NewCommunityQuestionInput input = new NewCommunityQuestionInput();
        input.setQuestion(binding.questionTextOverview.getText().toString());
        input.setAnswer(binding.suggestAnswerTextOverview.getText().toString());
        input.setAnswerBookId(book.getBookId());
        input.setAnswerPassageId(chapter.getPassageId());
        // The verse ids are sent as the raw trimmed input text, e.g. "16,17", not rebuilt from the
        // parsed list.
        input.setAnswerVerseIds(binding.verseReferenceText.getEditText().getText().toString().trim());
        input.setUserId(getApplicationController().getSyncManager().getProfile().getId());

        getApplicationController().getRestClient().postCommunityQuestion(this, input, callback);
    }

    /**
     * Resolves book, chapter and verses in that order and stops at the first failure, setting an
     * error only on that field. The book name is matched as typed, untrimmed; the chapter must
     * parse as an int and exist in the book; every parsed verse id must exist in the chapter.
     * Duplicate ids add the same verse twice.
     */
    private boolean validateReferences()
    {
        book = bible.findBookByName(binding.suggestBookReferenceText.getEditText().getText().toString());
        if (book == null){
            binding.suggestBookReferenceText.setError(getString(R.string.suggest_invalid_book_reference));
            return false;
        }

        int chapterIndex;
        try {
            chapterIndex = Integer.parseInt(binding.suggestChapterReferenceText.getEditText().getText().toString().trim());
        }
        catch (NumberFormatException ex){
            binding.suggestChapterReferenceText.setError(getString(R.string.suggest_invalid_chapter_reference));
            return false;
        }
        chapter = book.getPassage(chapterIndex);
        if (chapter == null){
            binding.suggestChapterReferenceText.setError(getString(R.string.suggest_invalid_chapter_reference));
            return false;
        }

        try {
            List<Integer> verseIds = parseVerseIds();
            if (verses == null)
                verses = new ArrayList<>(verseIds.size());
            else
                verses.clear();

            for (Integer verseId : verseIds){
                Verse verse = chapter.getVerse(verseId);
                if (verse == null){
                    binding.verseReferenceText.setError(getString(R.string.suggest_invalid_verse_reference));
                    return false;
                }

                verses.add(verse);
            }

        }
        catch (NumberFormatException ex){
            binding.verseReferenceText.setError(getString(R.string.suggest_invalid_verse_reference));
            return false;
        }

        return true;
    }

    private void showIntroDialog(){
        // Defaults to true, so the dialog appears until the user picks "do not show again".
        boolean doShowDialog = getReliappPreferences().getBoolean("suggest_question_show_dialog", true);
        if (doShowDialog){
            getUiHelper().createDialogBuilder()
                .setTitle(R.string.suggest_question_dialog_title)
                .setMessage(R.string.suggest_question_dialog_text)
                .setNegativeButton(R.string.do_not_show_again_button, (dialog, which) -> disableIntroDialog(dialog, which))
                .setPositiveButton(R.string.close_button, null)
                .setCancelable(true)
                .show();
        }
    }

    private void setResultVisible(boolean visible)
    {
        // Exactly one of the two step layouts is visible at a time.
        binding.layoutStep1.setVisibility(visible ? View.GONE : View.VISIBLE);
        binding.layoutStep2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void disableIntroDialog(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = getReliappPreferences().edit();
        editor.putBoolean("suggest_question_show_dialog", false);
        editor.apply();
    }

    /**
     * Splits on commas only and parses each piece untrimmed, so "16,17" gives [16, 17], while "16,
     * 17" or "16-18" throws NumberFormatException, which validateReferences turns into a verse
     * error.
     */
    private List<Integer> parseVerseIds(){
        String verseIdsText = binding.verseReferenceText.getEditText().getText().toString().trim();
        String[] split = verseIdsText.split(",");

        List<Integer> verseIds = new ArrayList<>(split.length);
        for (String id : split){
            verseIds.add(Integer.parseInt(id));
        }

        return verseIds;
    }

    private void scheduleFollowUp(){
        AnimatedCounter.CounterListener listener = new AnimatedCounter.CounterListener() {
            @Override
            public void onFinished(AnimatedCounter counter) {
                binding.toolbar.coinsWinText.setVisibility(View.GONE);
                // Saving, syncing and finishing happen only after the counter animation ends, not
                // when the server replies.
                getApplicationController().getSyncManager().saveUser();
                new UserSync().sync(getApplicationController(), UserSync.emptyListener());
                finish();
            }
        };

        // Reward of 20 coins for a sent suggestion
        long newCoins = user.getCoins() + 20;
        ScoreAnimator animator = new ScoreAnimator(binding.toolbar.coinsText, binding.toolbar.coinsWinText, this);
        animator.showDelta(20);
        // Animates from the old coin count to the old count plus 20, e.g. 130 to 150.
        animator.startAnimation(user.getCoins(), newCoins, 100, listener);

        // The in-memory coin count changes at once while the animation still runs; it is persisted
        // only in onFinished.
        user.setCoins(newCoins);

        // The event id combines the user id with the current date in Date's default string form.
        String eventId = "User: " + user.getId() + ", Date: " + new Date(System.currentTimeMillis());
        getTracker().logQuestionSuggest(eventId);
    }

    private void setupErrorClearing()
    {
        // Every input drops its validation error as soon as its text changes.
        addClearErrorOnChange(binding.questionText);
        addClearErrorOnChange(binding.suggestAnswerText);
        addClearErrorOnChange(binding.suggestBookReferenceText);
        addClearErrorOnChange(binding.suggestChapterReferenceText);
        addClearErrorOnChange(binding.verseReferenceText);
    }

    private void setupBookDropdown()
    {
        // The dropdown only suggests names; free text is still accepted and checked later by
        // findBookByName.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, bible.getBookNames());
        ((AutoCompleteTextView)binding.suggestBookReferenceText.getEditText()).setAdapter(adapter);
    }

    private void addClearErrorOnChange(TextInputLayout layout) {
        layout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                layout.setError(null);
            }
        });
    }

    /**
     * Uses &= instead of && so every field is checked and shows its own error in one pass. The
     * question allows up to 250 characters and the answer up to 25, and both are required.
     */
    private boolean validateFields() {
        boolean valid = true;

        valid &= validateMaxLength(binding.questionText, 250);
        valid &= validateMaxLength(binding.suggestAnswerText, 25);
        valid &= validateRequired(binding.suggestBookReferenceText);
        valid &= validateRequired(binding.suggestChapterReferenceText);
        valid &= validateRequired(binding.verseReferenceText);

        return valid;
    }

    private boolean validateRequired(TextInputLayout layout) {
        if (ViewUtils.isEmpty(layout.getEditText())) {
            layout.setError(getString(R.string.mandatory_field_error));
            return false;
        }
        
        return true;
    }

    /**
     * A field that is empty fails as mandatory before its length is checked; e.g. a 26-character
     * answer gets the too-long error.
     */
    private boolean validateMaxLength(TextInputLayout layout, int maxLength) {
        if (ViewUtils.isEmpty(layout.getEditText())) {
            layout.setError(getString(R.string.mandatory_field_error));
            return false;
        } else if (layout.getEditText().length() > maxLength) {
            layout.setError(getString(R.string.suggest_text_too_long_error));
            return false;
        }

        return true;
    }
}
