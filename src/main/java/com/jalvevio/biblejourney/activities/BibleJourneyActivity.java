/*
 * Runs a letter-guessing quiz over a queue of books, with paid hints, coin rewards and ads around
 * each question. On a fresh start the book at the head of the shared queue in QuizRound.controller
 * is loaded, and its unanswered questions become the round. On recreation the round and letter
 * state come back from the saved bundle instead. finishQuestion records the answer, adjusts coins
 * and shows the reference, and prepareNextQuestion then loads the next question or completes the
 * book. Partial letter state is also written to journeyState on stop or on up navigation, and
 * createControllers(true) reads it back.
 */
package com.jalvevio.biblejourney.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import app.binding.BibleJourneyBinding;
import app.bible.model.Bible;
import app.bible.model.Question;
import app.bible.model.User;
import app.bible.util.AddressUtils;
import app.bible.util.AdCloseListener;
import app.bible.util.InterstitialAdHelper;
import app.bible.util.RewardListener;
import app.bible.util.RewardedAd;
import app.bible.util.ScoreAnimator;
import app.bible.sync.UserSync;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.AnimatedCounter;
import com.jalvevio.biblejourney.adapters.AnimatedCounter.CounterListener;
import com.jalvevio.biblejourney.adapters.AnswerGrid;
import com.jalvevio.biblejourney.adapters.BookIndexAdapter;
import com.jalvevio.biblejourney.adapters.QuizController;
import com.jalvevio.biblejourney.activities.letterinput.LetterInputWatcher;
import com.jalvevio.biblejourney.activities.quizstate.QuizRound;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BibleJourneyActivity extends ReliappActivity implements RewardListener, AdCloseListener {

	/**
	 * The four paid hints; showJokerDialog uses this value to choose which message and confirm
	 * action the dialog gets.
	 */
	private enum JokerType {
		DISPLAY_LETTER, REMOVE_LETTERS, SHOW_ANSWER, SHOW_BIBLE
	}

	private QuizController letterController;
	private AnswerGrid answerGrid;
	private ScoreAnimator coinAnimator;
	/**
	 * Per-question round state (current question, counters, flags), serialized whole into the
	 * bundle under "model" and read back in restoreState.
	 */
	private QuizRound model;

	private User user;
	/**
	 * Persisted partial-answer state for the current question, read by createControllers(true) and
	 * cleared whenever a question or a book is finished.
	 */
	private QuizPreferences journeyState;
	private TextWatcher inputWatcher;
	/**
	 * Last measured height difference between the window's root view and this layout's root; 0
	 * means nothing has been measured yet, which makes both keyboard checks false.
	 */
	private int keyboardHeight;
	private InterstitialAdHelper interstitialAd;
	private RewardedAd rewardedVideo;
	private BibleJourneyBinding binding;

	private void setButtonsClickable(boolean buttonsClickable) {
		binding.displayLetterButton.setClickable(buttonsClickable);
		binding.removeLettersButton.setClickable(buttonsClickable);
		binding.showAnswerButton.setClickable(buttonsClickable);
		binding.readBibleButton.setClickable(buttonsClickable);
	}

	/**
	 * onAdLoaded enables the button, and onAdDismissed disables it until the next loadAd in
	 * prepareNextQuestion.
	 */
	private void setRewardedButtonEnabled(boolean flag) {
		binding.watchVideoButton.setEnabled(flag);
		if (flag) {
			binding.watchVideoButton.setText(getString(R.string.rewarded_video_button_loaded));
		} else {
			binding.watchVideoButton.setText(getString(R.string.rewarded_video_button_loading));
		}
	}

	/**
	 * Ids already answered in the current book, from the shared per-book map. This is null while
	 * the book has no entry, and both setupModelCounts and finishQuestion handle that case.
	 */
	private List<Integer> getAnsweredQuestionIds() {
		return QuizRound.controller.getGroups().get(model.getBookId());
	}

	/**
	 * Built from the answer's book, passage and verse ids; used both for the reference line and as
	 * the title of the reference dialog.
	 */
	private String getReferenceText() {
		Question question = model.getCurrentQuestion();
		Bible bible = getApplicationController().getBible();

		return AddressUtils.formatReference(bible.getBook(question.getAnswerBookId()),
			question.getAnswerPassageId(), question.getAnswerVerseIds());
	}

	/**
	 * Returns true when the user has at least requiredCoins, so callers open the hint dialog only
	 * then. Otherwise it offers the coin shop and returns false; for example, 20 coins against a
	 * 25-coin hint gives the dialog and false. Coins are not taken here, only after the hint
	 * dialog is confirmed.
	 */
	private boolean checkCoins(int requiredCoins, String featureName) {
		if (user.getCoins() < requiredCoins) {
			String message = String.format(
					getResources().getString(R.string.bible_journey_not_enough_coins_dialog_message), requiredCoins,
					featureName);

			AlertDialog.Builder builder = getUiHelper().createDialogBuilder();
			builder.setTitle(R.string.bible_journey_not_enough_coins_dialog_title);
			builder.setMessage(message);
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.no_button, null);
			builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(BibleJourneyActivity.this, BuyCoinsActivity.class);
					startActivity(intent);
				}
			});
			builder.show();

			return false;
		}
		return true;
	}

	/**
	 * With an empty queue the activity finishes and model stays null, which onCreate checks. A
	 * book with no unanswered questions goes straight to completion. Otherwise counts are set up
	 * and controllers are built, restoring any persisted partial answer.
	 */
	private void loadFirstQuestion() {
		List<Integer> bookIds = QuizRound.controller.getOrderedIds();
		if (bookIds.isEmpty()) {
			finish();
			return;
		}

		model = new QuizRound();
		model.setBookId(bookIds.get(0));

		List<Question> questions = QuizRound.controller.getUnansweredQuestions(model.getBookId());
		model.setQuestions(questions);

		if (questions.isEmpty()) {
			onBookCompleted();
		} else {
			model.setCurrentQuestion(questions.get(model.getQuestionIndex()));
			setupModelCounts();
			createControllers(true);
			animateViews();
		}
	}

	/**
	 * With isRestore true, a fresh controller is built only when both saved collections are null;
	 * otherwise the saved letters, assignments, removed and solved lists are passed in. The casts
	 * throw ClassCastException unless journeyState returns a LinkedHashMap and ArrayLists.
	 */
	private void createControllers(boolean isRestore) {
		answerGrid = new AnswerGrid(this, model.getCurrentQuestion().getCorrectAnswer());
		if (isRestore) {
			Map<Integer, Integer> lettersToAnswer = journeyState.getLettersToAnswer();
			List<Integer> removedLetters = journeyState.getRemovedLetters();

			if (lettersToAnswer == null && removedLetters == null) {
				letterController = new QuizController(this, answerGrid);
			} else {
				char[] letters = journeyState.getRandomLetters();

				letterController = new QuizController(
						this,
						answerGrid,
						letters,
						(LinkedHashMap<Integer, Integer>) lettersToAnswer,
						(ArrayList<Integer>) removedLetters,
						(ArrayList<Integer>) journeyState.getJokers());
			}
		} else {
			letterController = new QuizController(this, answerGrid);
		}
	}

	private void animateViews() {
		updateProgressLabel();
		getUiHelper().startAnimation(binding.showHintsText, R.anim.anim_alpha);
		getUiHelper().startAnimation(binding.readBibleButton, R.anim.anim_alpha);
		getUiHelper().startAnimation(binding.displayLetterButton, R.anim.anim_alpha);
		getUiHelper().startAnimation(binding.removeLettersButton, R.anim.anim_alpha);
		getUiHelper().startAnimation(binding.showAnswerButton, R.anim.anim_alpha);
		getUiHelper().startAnimation(binding.openKeyboardText, R.anim.anim_alpha);
	}

	/**
	 * Total is the answered count plus the remaining count. For example, 3 answered and 7
	 * unanswered give correct 3 and total 10, so the label reads "4/10". The bible flag comes from
	 * journeyState, so a chapter already paid for stays open.
	 */
	private void setupModelCounts() {
		List<Integer> answers = getAnsweredQuestionIds();
		if (answers == null) {
			model.setCorrectAnswers(0);
			model.setTotalAnswers(model.getQuestions().size());
		} else {
			model.setCorrectAnswers(answers.size());
			model.setTotalAnswers(answers.size() + model.getQuestions().size());
		}

		model.setBibleShown(journeyState.isShowBibleUsed());
	}

	private boolean isKeyboardHidden(int heightDiff) {
		// A hide counts only after a measurement exists (non-zero) and the new height difference
		// is under half the last one, e.g. last 800, now 100 (200 < 800). The keyboardMode check
		// limits this to when the mode still says the keyboard is open.
		return keyboardHeight != 0 && (heightDiff * 2 < keyboardHeight) && model.isKeyboardMode();
	}

	private boolean isKeyboardChanged(int heightDiff) {
		return isKeyboardHidden(heightDiff) || isKeyboardShown(heightDiff);
	}

	/**
	 * A show needs the new difference above twice the last one, e.g. last 150 and now 900 (900 >
	 * 300), while the mode still says the keyboard is closed.
	 */
	private boolean isKeyboardShown(int heightDiff) {
		return keyboardHeight != 0 && (heightDiff > keyboardHeight * 2) && !model.isKeyboardMode();
	}

	private void onBookCompleted() {
		String title = QuizRound.controller.getBookLabel(model.getBookId(), false);
		getUiHelper().showInfo(String.format(
			getResources().getString(R.string.bible_journey_book_completed_snackbar),
			100, title));

		// Persisted partial state is dropped so the next book's first question does not restore
		// letters from this one.
		journeyState.clearAll();

		// The reward is applied and the book is removed from the head of the queue right away, so
		// leaving while the counter runs loses neither. The overview opens when the counter
		// finishes.
		long fromScore = user.getCoins();
		long targetScore = fromScore + 100L;
		user.setCoins(targetScore);
		QuizRound.controller.getOrderedIds().remove(0);

		coinAnimator.startAnimation(fromScore, targetScore, 10, new AnimatedCounter.CounterListener() {
			@Override
			public void onFinished(AnimatedCounter counter) {
				startActivity(new Intent(BibleJourneyActivity.this, BibleJourneyOverviewActivity.class));
			}
		});

		getTracker().logJourneyFinish(title);
	}

	/**
	 * Detaches the watcher so typing into the hidden edit text stops reaching the controller. The
	 * null check makes repeated calls harmless.
	 */
	private void removeInputWatcher() {
		if (inputWatcher != null) {
			binding.dummyEditText.removeTextChangedListener(inputWatcher);
			inputWatcher = null;
		}
	}

	/**
	 * Reads the keys written in onSaveInstanceState. Unlike loadFirstQuestion it skips
	 * setupModelCounts, because the counts travel inside the serialized model.
	 */
	private void restoreState(Bundle savedInstanceState) {
		model = (QuizRound) savedInstanceState.getSerializable("model");

		LinkedHashMap<Integer, Integer> map = (LinkedHashMap<Integer, Integer>) savedInstanceState
				.getSerializable("adapter_map");
		char[] letters = savedInstanceState.getCharArray("adapter_letters");

		ArrayList<Integer> removed = savedInstanceState.getIntegerArrayList("adapter_removed");
		ArrayList<Integer> display = savedInstanceState.getIntegerArrayList("adapter_display");

		answerGrid = new AnswerGrid(this, model.getCurrentQuestion().getCorrectAnswer());

		letterController = new QuizController(this, answerGrid, letters, map, removed, display);

		animateViews();

		setHintsVisible(model.isHintsVisible());
	}

	/**
	 * The field holds only the newest watcher, so callers remove the previous one first (onPause,
	 * prepareNextQuestion) to avoid leaving two attached.
	 */
	private void addInputWatcher() {
		inputWatcher = new LetterInputWatcher(letterController);
		binding.dummyEditText.addTextChangedListener(inputWatcher);
	}

	/**
	 * The book_id and passage_id extras are read by BibleJourneyChapterActivity on a fresh start.
	 */
	private void openChapter() {
		Intent intent = new Intent(this, BibleJourneyChapterActivity.class);

		Question question = model.getCurrentQuestion();
		intent.putExtra("book_id", question.getAnswerBookId());
		intent.putExtra("passage_id", question.getAnswerPassageId());

		startActivity(intent);
	}

	private void showReference() {
		binding.referenceText.textView.setText(String.format(getString(R.string.bible_journey_reference), getReferenceText()));
		binding.referenceText.textView.setVisibility(View.VISIBLE);

		// The fade-in plays only for the first question answered in this visit.
		if (model.getAnsweredInVisit() == 0) {
			getUiHelper().startAnimation(binding.referenceText.textView, R.anim.anim_alpha);
		}
	}

	// Shows an interstitial every few questions
	private void consumeAttempt() {
		// The count of questions until the next ad drops once per question. At zero or below an
		// interstitial is shown and the count restarts at 3, so after the first ad one shows every
		// third question.
		model.setQuestionsUntilAd(model.getQuestionsUntilAd() - 1);
		if (model.getQuestionsUntilAd() <= 0) {
			interstitialAd.show();

			model.setQuestionsUntilAd(3);
		}
	}

	/**
	 * The flag is also kept in the model so that restoreState can reapply it after recreation.
	 */
	private void setHintsVisible(boolean visible) {
		if (visible) {
			binding.jokersLayout.setVisibility(View.VISIBLE);
			binding.showHintsText.setText(getString(R.string.bible_journey_hide_hints));
		} else {
			binding.jokersLayout.setVisibility(View.GONE);
			binding.showHintsText.setText(getString(R.string.bible_journey_show_hints));
		}

		model.setHintsVisible(visible);
	}

	/**
	 * Focus on the hidden edit text is what lets typed letters reach the input watcher. This runs
	 * from both the layout listener and toggleKeyboard(View), keeping the mode in step with the
	 * real keyboard.
	 */
	private void toggleKeyboardMode() {
		model.setKeyboardMode(!model.isKeyboardMode());

		if (model.isKeyboardMode()) {
			binding.dummyEditText.requestFocus();
		} else {
			binding.dummyEditText.clearFocus();
		}
	}

	/**
	 * Settles coins for the finished question: minus 150 if the answer reveal was bought, else
	 * plus 20. For example, 400 coins becomes 250 after a reveal and 420 otherwise. Resetting
	 * answerShown lets the next question earn normally. The user is saved and the answer logged
	 * with the new total.
	 */
	private void applyCoinChange() {
		final CounterListener doneListener = new AnimatedCounter.CounterListener() {
			@Override
			public void onFinished(AnimatedCounter counter) {
				binding.toolbar.coinsWinText.setVisibility(View.GONE);
			}
		};

		long fromValue = user.getCoins();
		long toValue;

		if (model.isAnswerShown()) {
			coinAnimator.showDelta(-150);
			toValue = fromValue - 150L;
			coinAnimator.startAnimation(fromValue, toValue, 10, doneListener);
			model.setAnswerShown(false);
		} else {
			coinAnimator.showDelta(20);
			toValue = fromValue + 20L;
			coinAnimator.startAnimation(fromValue, toValue, 75, doneListener);
		}

		user.setCoins(toValue);
		getApplicationController().getSyncManager().saveUser();

		getTracker().logJourneyAnswer(QuizRound.controller.getBookLabel(model.getBookId(), false),
				model.isKeyboardMode(), toValue);
	}

	/**
	 * Shows the number of the question about to be answered, then its text; e.g. correct 3 of
	 * total 10 gives "4/10 " followed by the question.
	 */
	private void updateProgressLabel() {
		StringBuilder sb = new StringBuilder();
		sb.append(model.getCorrectAnswers() + 1);
		sb.append("/");
		sb.append(model.getTotalAnswers());

		sb.append(" ");
		sb.append(model.getCurrentQuestion().getText());

		binding.questionText.setText(sb.toString());
	}

	// Detects keyboard changes from the difference between root view and content height
	private void installKeyboardListener() {
		binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The difference grows when the soft keyboard shrinks the content area and drops
				// when it closes.
				int heightDiff = binding.getRoot().getRootView().getHeight() - binding.getRoot().getHeight();
				// Layout passes that leave the difference unchanged are skipped, so neither the
				// mode nor the stored height changes.
				if (heightDiff == keyboardHeight) {
					return;
				}

				if (isKeyboardChanged(heightDiff)) {
					toggleKeyboardMode();

					}

				// The value is stored after every change, so the next check compares against the
				// latest measure; the first pass only records it, since 0 blocks both checks.
				keyboardHeight = heightDiff;
			}
		});
	}

	/**
	 * Used after hint purchases; besides hiding the delta it unlocks orientation once the counter
	 * ends.
	 */
	private CounterListener createHideListener() {
		return new AnimatedCounter.CounterListener() {
			@Override
			public void onFinished(AnimatedCounter counter) {
				binding.toolbar.coinsWinText.setVisibility(View.GONE);
				getUiHelper().unlockOrientation();
			}
		};
	}

	/**
	 * Cancels any running coin animation. Partial letter state is persisted only while the
	 * question is unfinished and the controller has assignments. The user is then saved and a sync
	 * started. Runs from onStop and before up navigation.
	 */
	private void saveProgress() {
		coinAnimator.cancelAnimation();

		if (!model.isFinished() && letterController != null && letterController.getAssignments() != null) {
			journeyState.saveState(letterController.getAssignments(),
					letterController.getLetters(),
					letterController.getRemovedIndices(),
					letterController.getSolvedSlots(),
					model.isBibleShown());
		}

		getApplicationController().getSyncManager().saveUser();

		new UserSync().sync(getApplicationController(), UserSync.emptyListener());
	}

	/**
	 * toggleKeyboard(View) also flips the mode, so the mode matches the keyboard afterward.
	 */
	private void hideKeyboardIfShown() {
		if (model.isKeyboardMode()) {
			toggleKeyboard(binding.dummyEditText);
		}
	}

	/**
	 * A 25-coin letter reveal; coins are deducted at once, one hint is revealed and the coins are
	 * saved.
	 */
	private void setupLetterDialog(AlertDialog.Builder builder) {
		builder.setMessage(String.format(
				getResources().getString(R.string.bible_journey_joker_display_char_dialog),
				25));
		builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				coinAnimator.showDelta(-25);

				long fromValue = user.getCoins();
				long toValue = fromValue - 25L;

				user.setCoins(toValue);
				coinAnimator.startAnimation(fromValue, toValue, 50, createHideListener());

				letterController.revealHint();

				getTracker().logRevealLetterHint();

				getApplicationController().getSyncManager().saveCoins();
			}
		});
	}

	/**
	 * A 50-coin removal. removeHalfUnused returning false means nothing is left to remove: an info
	 * dialog appears and no coins are taken.
	 */
	private void setupRemoveDialog(AlertDialog.Builder builder) {
		builder.setMessage(String.format(
				getResources().getString(R.string.bible_journey_joker_remove_chars_dialog),
				50));
		builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean chanceExists = letterController.removeHalfUnused();
				if (!chanceExists) {
					AlertDialog.Builder builder = getUiHelper().createDialogBuilder();
					builder.setTitle(R.string.bible_journey_joker_no_chars_to_remove_title);
					builder.setMessage(R.string.bible_journey_joker_no_chars_to_remove_message);
					builder.setCancelable(true);
					builder.setNeutralButton(R.string.close_button, null);
					builder.show();
				} else {
					coinAnimator.showDelta(-50);

					long fromValue = user.getCoins();
					long toValue = fromValue - 50L;

					user.setCoins(toValue);
					coinAnimator.startAnimation(fromValue, toValue, 30, createHideListener());

					getTracker().logFiftyFiftyHint();

					getApplicationController().getSyncManager().saveCoins();
				}
			}
		});
	}

	private void setupRevealDialog(AlertDialog.Builder builder) {
		builder.setMessage(String.format(
				getResources().getString(R.string.bible_journey_joker_show_answer_dialog),
				150));
		builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only marks the answer as shown. The 150 coins are taken in applyCoinChange when
				// the question finishes.
				model.setAnswerShown(true);
				letterController.reset();

				getTracker().logSolveHint();
			}
		});
	}

	/**
	 * A 50-coin chapter unlock. The flag is set in both the model and journeyState, so onShowBible
	 * opens the chapter without another charge for this question.
	 */
	private void setupBibleDialog(AlertDialog.Builder builder) {
		builder.setMessage(String.format(
				getResources().getString(R.string.bible_journey_joker_show_bible_dialog),
				50));
		builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				model.setBibleShown(true);
				journeyState.setShowBibleUsed(true);

				long fromValue = user.getCoins();
				long toValue = fromValue - 50L;

				user.setCoins(toValue);

				getTracker().logShowChapterHint();

				getApplicationController().getSyncManager().saveCoins();

				openChapter();
			}
		});
	}

	/**
	 * The shared title, cancel behaviour and No button are set here; the switch adds the message
	 * and the Yes action for the chosen hint.
	 */
	private void showJokerDialog(JokerType type) {
		AlertDialog.Builder builder = getUiHelper().createDialogBuilder();
		builder.setTitle(R.string.bible_journey_joker_dialog_title);
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.no_button, null);

		switch (type) {
		case SHOW_BIBLE:
			setupBibleDialog(builder);
			break;
		case DISPLAY_LETTER:
			setupLetterDialog(builder);
			break;
		case REMOVE_LETTERS:
			setupRemoveDialog(builder);
			break;
		case SHOW_ANSWER:
			setupRevealDialog(builder);
			break;
		}

		builder.show();
	}

	public ViewGroup getRootLayout() {
		return binding.answerLayout;
	}

	public GridLayout getGridLayout() {
		return binding.lettersGrid;
	}

	public QuizPreferences getJourneyState() {
		return journeyState;
	}

	@Override
	public void onAdDismissed() {
		setRewardedButtonEnabled(false);
	}

	/**
	 * Ends the current question; the finished flag makes any later call return at once. It locks
	 * input, shows the reference, updates the counters, clears persisted state, records the
	 * question id as answered for the book, and applies coins. Hint buttons and rotation then stay
	 * blocked until prepareNextQuestion.
	 */
	public void finishQuestion() {
		if (model.isFinished()) {
			return;
		}

		model.setFinished(true);

		binding.removeLetterButton.setEnabled(false);
		answerGrid.lockButtons();
		showReference();

		model.nextQuestion();
		model.countCorrect();
		model.countAnsweredInVisit();
		model.setBibleShown(false);

		journeyState.clearAll();

		// The history list is created lazily and stored in the controller map. Later adds go into
		// that same list, so counts from getAnsweredQuestionIds include them.
		List<Integer> answeredIds = getAnsweredQuestionIds();
		// The list is created lazily and stored in the controller map; later adds go into that
		// same list, so counts from getAnsweredQuestionIds include them.
		if (answeredIds == null) {
			answeredIds = new ArrayList<>();
			QuizRound.controller.getGroups().put(model.getBookId(), answeredIds);
		}
		answeredIds.add(model.getCurrentQuestion().getId());

		applyCoinChange();

		setButtonsClickable(false);
		// onSaveInstanceState saves nothing once the question is finished, so a rotation now would
		// restart from the queue; the lock prevents that until the user continues.
		getUiHelper().lockOrientationToDisplay();
		hideKeyboardIfShown();
		binding.continueInclude.textView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFailed() {
		setRewardedButtonEnabled(true);
	}

	@Override
	public void onContinue() {
	}

	@Override
	public void onAdLoaded() {
		setRewardedButtonEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = BibleJourneyBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setUpToolbar();

		// Installs the reporter as the default handler for uncaught exceptions on all threads of
		// the process.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(this));

		installKeyboardListener();

		// Zero marks "not measured yet" for the keyboard checks.
		keyboardHeight = 0;

		binding.toolbar.coinsText.setVisibility(View.VISIBLE);
		user = getApplicationController().getSyncManager().getProfile();

		coinAnimator = new ScoreAnimator(binding.toolbar.coinsText, binding.toolbar.coinsWinText, this);
		journeyState = QuizRound.controller.createJourneyState();

		// This activity is passed as the listener to both ad helpers.
		rewardedVideo = new RewardedAd(this, "Journey", coinAnimator, this);
		interstitialAd = new InterstitialAdHelper(this, "Journey", this);

		// A bundle saved without a model (a finished question) starts from the queue like a fresh
		// start.
		if (savedInstanceState == null || savedInstanceState.getSerializable("model") == null) {
			loadFirstQuestion();
			// An empty queue finishes the screen, with no question to show.
			if (model == null) {
				return;
			}

			// The journey start is logged only when no book has any answered-question history yet.
			if (QuizRound.controller.getGroups().isEmpty()) {
				getTracker().logJourneyStart(QuizRound.controller.getBookLabel(model.getBookId(), false));
			}
		} else {
			restoreState(savedInstanceState);
		}

		// model is non-null on both paths here, since an empty queue returned earlier.
		setToolbarTitle(QuizRound.controller.getBookLabel(model.getBookId(), false));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.report_question_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		rewardedVideo.onDestroy();
	}

	public void onDisplayNextLetter(View view) {
		if (checkCoins(25,
				getString(R.string.bible_journey_not_enough_coins_display_letter))) {
			showJokerDialog(JokerType.DISPLAY_LETTER);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes to QuizRound.activityClass when it is set; the history screen also receives the
		// book id and the in-progress state. Progress is saved before leaving.
		if (item.getItemId() == android.R.id.home && QuizRound.activityClass != null) {
			Intent intent = new Intent(this, QuizRound.activityClass);
			if (QuizRound.activityClass == BibleJourneyHistoryActivity.class) {
				intent.putExtra("bookId", model.getBookId());
				intent.putExtra("bookState", BookIndexAdapter.BookState.IN_PROGRESS.getValue());
			}

			saveProgress();
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with resumeAnimation and rewardedVideo.onResume in onResume.
		coinAnimator.pauseAnimation();
		rewardedVideo.onPause();

		hideKeyboardIfShown();
		removeInputWatcher();
	}

	public void onRemoveLetter(View view) {
		letterController.undoLast();
	}

	public void onRemoveLetters(View view) {
		if (checkCoins(50,
				getString(R.string.bible_journey_not_enough_coins_remove_letters))) {
			showJokerDialog(JokerType.REMOVE_LETTERS);
		}
	}

	public void onReportProblemClick(MenuItem item) {
		Intent intent = new Intent(BibleJourneyActivity.this, ReportProblemActivity.class);
		intent.putExtra("questionId", model.getCurrentQuestion().getId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		coinAnimator.resumeAnimation();
		rewardedVideo.onResume();

		addInputWatcher();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys here must match those read in restoreState. Without a model onCreate starts from
		// the queue again.
		super.onSaveInstanceState(outState);
		// A finished question is not saved, so recreation then starts from the queue.
		if (!model.isFinished() && letterController != null) {
			outState.putSerializable("model", model);
			outState.putCharArray("adapter_letters", letterController.getLetters());
			outState.putSerializable("adapter_map", letterController.getAssignments());
			outState.putIntegerArrayList("adapter_removed", letterController.getRemovedIndices());
			outState.putIntegerArrayList("adapter_display", letterController.getSolvedSlots());
		}
	}

	public void onShowAnswer(View view) {
		if (checkCoins(150,
				getString(R.string.bible_journey_not_enough_coins_display_answer))) {
			showJokerDialog(JokerType.SHOW_ANSWER);
		}
	}

	public void onShowBible(View view) {
		// Once the chapter is paid for in this question, further taps open it directly.
		if (model.isBibleShown()) {
			openChapter();
		} else {
			if (checkCoins(50,
					getString(R.string.bible_journey_not_enough_coins_show_bible))) {
				showJokerDialog(JokerType.SHOW_BIBLE);
			}
		}
	}

	public void onShowHintsClicked(View view) {
		// The new visibility is the opposite of the current one.
		setHintsVisible(binding.jokersLayout.getVisibility() == View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		binding.toolbar.coinsText.setText(String.valueOf(user.getCoins()));

		// The answered count is reset on each start and reported in onStop, so each tracked count
		// covers one visible session.
		model.setAnsweredInVisit(0);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Reports the answers counted since onStart, before progress is saved.
		getTracker().logJourneyExit(model.getAnsweredInVisit());

		saveProgress();
	}

	public void onWatchVideo(View view) {
		rewardedVideo.showRewardedAd();
	}

	/**
	 * Shows the reference as the title and the verse text as the message, with a button labelled
	 * with the book name and passage that opens the chapter.
	 */
	public void openBibleReferenceDialog(View view) {
		Question question = model.getCurrentQuestion();
		Bible bible = getApplicationController().getBible();

		String openText = String.format(getString(R.string.bible_journey_reference_dialog_open_button),
			bible.getBookName(question.getAnswerBookId()) + " " + question.getAnswerPassageId());

		getUiHelper().createDialogBuilder()
			.setTitle(getReferenceText())
			.setMessage(AddressUtils.describeAddress(AddressUtils.findVerses(bible, question.getAnswerBookId(),
				question.getAnswerPassageId(), question.getAnswerVerseIds())))
			.setCancelable(true)
			.setPositiveButton(openText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openChapter();
				}
			})
			.setNeutralButton(R.string.close_button, null)
			.show();
	}

	/**
	 * The Continue handler. After the last question the book is completed; otherwise the next
	 * question gets fresh controllers (isRestore false). In both cases the hint buttons are
	 * unblocked, the reference hidden, a rewarded ad loaded, orientation unlocked and the
	 * interstitial count advanced.
	 */
	public void prepareNextQuestion(View view) {
		binding.continueInclude.textView.setVisibility(View.GONE);
		binding.watchVideoButton.setVisibility(View.VISIBLE);

		removeInputWatcher();

		if (model.isAtEnd()) {
			onBookCompleted();
		} else {
			model.setFinished(false);
			model.loadCurrentQuestion();

			// Old answer and letter views are cleared before new controllers fill the same
			// containers.
			binding.answerLayout.removeAllViews();
			binding.lettersGrid.removeAllViews();
			binding.removeLetterButton.setEnabled(true);

			updateProgressLabel();
			createControllers(false);
			addInputWatcher();
		}

		setButtonsClickable(true);
		binding.referenceText.textView.setVisibility(View.GONE);

		rewardedVideo.loadAd();
		getUiHelper().unlockOrientation();
		consumeAttempt();
	}

	/**
	 * A layout click handler: it flips the mode first, then shows or hides the soft keyboard
	 * through the base class.
	 */
	public void toggleKeyboard(View view) {
		toggleKeyboardMode();

		toggleKeyboard();
	}
}
