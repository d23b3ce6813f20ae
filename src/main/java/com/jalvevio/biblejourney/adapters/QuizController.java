package com.jalvevio.biblejourney.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ToggleButton;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.BibleJourneyActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuizController {
	private final BibleJourneyActivity activity;
	private final AnswerGrid answerGrid;
	/** Letters shown on the letter buttons. */
	private char[] letters;
	/** List of button views used to attach listeners and update view state. */
	private QuizToggleButton[] buttons;
	/** Map to keep track of current button-answer assignment. */
	private Map<Integer, Integer> assignments;
	/** Removed letter buttons */
	private ArrayList<Integer> removedIndices;
	/** Indices of all revealed answer slots */
	private ArrayList<Integer> solvedSlots;
	private List<Integer> placedOrder;
	private boolean solved;

	/**
	 * Vowels used as additional letters.
	 * */
	private static final char[] VOWELS = { 'A', 'E', 'I', 'O', 'U' };

	public QuizController(BibleJourneyActivity activity, AnswerGrid answerGrid) {
		this.activity = activity;
		this.answerGrid = answerGrid;
		init();
	}

	private void setButtonStyle(int buttonIndex, int drawableId, boolean enabled) {
		activity.getUiHelper().setBackgroundCompat(buttons[buttonIndex], drawableId);
		buttons[buttonIndex].setClickable(enabled);
	}

	private void shuffleLetters() {
		Random rnd = new Random();
		// Swap each entry with a randomly chosen one
		for (int i = 0; i < buttons.length; i++) {
			int j = rnd.nextInt(letters.length);
			// Swap i-th and j-th entry
			char tmp = letters[j];
			letters[j] = letters[i];
			letters[i] = tmp;
		}
	}

	private void checkCompletion() {
		// Once no slot is selected, all slots are filled
		if (answerGrid.findEmptyIndex() == -1) {
			if (answerGrid.isCorrect()) {
				solved = true;
				// Disable all further clicks and notify the activity
				for (QuizToggleButton btn : buttons) {
					btn.setClickable(false);
				}
				this.activity.finishQuestion();
			} else {
				this.activity.getUiHelper().showError(activity.getString(R.string.bible_journey_wrong_answer_snackbar));
			}
		}
	}

	private OnClickListener createButtonClickListener(final int index) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Find the selected answer slot
				int selected = answerGrid.findEmptyIndex();
				if (selected == -1) {
					// Nothing to do if no slot is selected
					return;
				}
				// Put the letter of this button into the selected slot
				placeLetter(index, selected);
			}
		};
	}

	/**
	 * Returns the index of a letter button showing the given letter. If no free button has it, a slot showing that
	 * letter at a wrong position is cleared and the button assigned to it is returned; -1 if there is none.
	 * */
	private int findSlotForLetter(char letter) {
		int btnIndex = findButtonForLetter(letter);
		if (btnIndex != -1) {
			return btnIndex;
		}

		// Check if the required letter is displayed in a wrong slot
		for (int i = 0; i < answerGrid.getButtons().size(); i++) {
			ToggleButton btn = answerGrid.getButtons().get(i);
			// An empty slot holds no letter to take
			if (btn.getText().length() > 0 && btn.getText().charAt(0) == letter && letter != answerGrid.getAnswer().charAt(i)) {
				btn.setText("");
				btn.setClickable(false);
				// found the wrong placed letter
				for (Map.Entry<Integer, Integer> entry : assignments.entrySet()) {
					if (entry.getValue().equals(i)) {
						// Return the button that was assigned to this slot; it leaves the placed
						// order, so undo does not clear the slot it is revealed in
						unplaceIndex(entry.getKey());
						return entry.getKey();
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Returns the number of buttons that are neither used, removed nor part of the answer.
	 * */
	private int countUnused() {
		int unused = 0;
		for (QuizToggleButton btn : buttons) {
			if (!(btn.isPartOfAnswer() || btn.isUsed() || btn.isRemoved()))
				unused++;
		}
		return unused;
	}

	/**
	 * Returns the index of an unused, not removed button showing the given letter, or -1.
	 * */
	private int findButtonForLetter(char letter) {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].getText().charAt(0) == letter && !buttons[i].isUsed() && !buttons[i].isRemoved()) {
				return i;
			}
		}
		return -1;
	}

	private char randomLetter(Random rnd) {
		return (char) (rnd.nextInt('Z' - 'A' + 1) + 'A');
	}

	private char randomVowel(Random rnd) {
		return VOWELS[rnd.nextInt(VOWELS.length)];
	}

	private void createButtons() {
		Map<Character, Integer> available = answerGrid.countLetters();

		// Create the buttons from layout xml file
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < letters.length; i++) {
			inflater.inflate(R.layout.bible_journey_random_letter_button, activity.getGridLayout());
			QuizToggleButton btn = (QuizToggleButton) activity.getGridLayout().getChildAt(i);
			String symbol = String.valueOf(letters[i]);
			btn.setText(symbol);
			btn.setTextOff(symbol);
			btn.setTextOn(symbol);

			Integer	currentAvailability = available.get(letters[i]);
			// If exists and available - mark as part of the answer
			if (currentAvailability != null && currentAvailability > 0) {
				btn.setPartOfAnswer(true);
				// Reduce single occurrence
				available.put(letters[i], currentAvailability - 1);
			}

			buttons[i] = btn;
		}

		for (int i = 0; i < letters.length; i++) {
			buttons[i].setOnClickListener(createButtonClickListener(i));
		}
	}

	private void fillLetters() {
		// The letters of the solution come first, without spaces
		char[] solution = answerGrid.getAnswer().toCharArray();
		int i = 0;
		for (char c : solution) {
			if (' ' != c) {
				letters[i++] = c;
			}
		}

		// Up to four random vowels, then random letters
		Random rnd = new Random();
		int vowelCount = Math.min(4, this.letters.length - i);

		for (int v = 0; v < vowelCount; v++) {
			letters[i++] = this.randomVowel(rnd);
		}
		for (; i < letters.length; i++) {
			letters[i] = randomLetter(rnd);
		}

		shuffleLetters();
	}

	private void placeLetter(final int buttonIndex, final int slot) {
		assignments.put(buttonIndex, slot);
		ToggleButton btn = answerGrid.getButtons().get(slot);
		btn.setText(this.buttons[buttonIndex].getText());
		this.buttons[buttonIndex].setUsed(true);

		// Revealed letters are fixed
		if (solvedSlots.contains(slot)) {
			this.setButtonStyle(buttonIndex, R.drawable.round_button_green, false);
			this.activity.getUiHelper().setBackgroundCompat(btn, R.drawable.round_button_green);
			btn.setClickable(false);
		} else {
			placedOrder.add(buttonIndex);
			this.setButtonStyle(buttonIndex, R.drawable.round_button_gray_no_ripple, true);
			// Clicking either the letter button or the slot removes the letter again
			buttons[buttonIndex].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearSlot(buttonIndex, slot);
				}
			});
			btn.setClickable(true);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearSlot(buttonIndex, slot);
				}
			});
		}

		// Check whether the answer is complete
		checkCompletion();
	}

	private boolean removeButton(int buttonIndex) {
		QuizToggleButton btn = buttons[buttonIndex];
		if (btn.isRemoved() || btn.isUsed() || btn.isPartOfAnswer())
			return false;

		this.setButtonStyle(buttonIndex, R.drawable.round_button_transparent_no_ripple, false);
		removedIndices.add(Integer.valueOf(buttonIndex));
		btn.setRemoved(true);
		return true;
	}

	private void unplaceIndex(int buttonIndex) {
		for (int i = 0; i < placedOrder.size(); i++) {
			if (placedOrder.get(i).equals(buttonIndex)) {
				placedOrder.remove(i);
				break;
			}
		}
	}

	private void clearSlot(final int buttonIndex, int slot) {
		Button btn = answerGrid.getButtons().get(slot);
		btn.setText("");
		btn.setClickable(false);
		setButtonStyle(buttonIndex, R.drawable.round_button_blue_no_ripple, true);
		assignments.remove(buttonIndex);
		buttons[buttonIndex].setUsed(false);
		buttons[buttonIndex].setOnClickListener(createButtonClickListener(buttonIndex));
		unplaceIndex(buttonIndex);
	}

	/**
	 * Creates the letters and their buttons for a new quiz.
	 * */
	private void init() {
		letters = new char[Math.max(24, answerGrid.getAnswer().length() + 1)];
		buttons = new QuizToggleButton[letters.length];
		assignments = new LinkedHashMap<Integer, Integer>();
		removedIndices = new ArrayList<Integer>();
		solvedSlots = new ArrayList<Integer>();
		placedOrder = new ArrayList<Integer>();
		fillLetters();
		createButtons();
	}

	/**
	 * Restores all assignments from the {@link #assignments} map and the removed buttons.
	 * */
	private void restoreState() {
		for (Map.Entry<Integer, Integer> entry : assignments.entrySet()) {
			placeLetter(entry.getKey(), entry.getValue());
		}
		for (int i : removedIndices) {
			this.setButtonStyle(i, R.drawable.round_button_transparent_no_ripple, false);
			buttons[i].setRemoved(true);
		}
	}

	/**
	 * Clears the answer and reveals hints until the quiz is solved.
	 * */
	public void reset() {
		answerGrid.clearButtons();
		this.assignments.clear();
		this.removedIndices.clear();
		for (QuizToggleButton btn : buttons) {
			// Removed buttons stay hidden
			if (!btn.isRemoved()) {
				// Reset button color
				this.activity.getUiHelper().setBackgroundCompat(btn, R.drawable.round_button_blue_no_ripple);
				btn.setClickable(false);
				btn.setUsed(false);
			}
		}

		while (!solved) {
			this.revealHint();
		}
	}

	/**
	 * Places the correct letter into the selected slot, or into the first wrongly filled slot if none is selected.
	 * */
	public void revealHint() {
		// Slot to fill
		int id = answerGrid.findEmptyIndex();
		char currentSolution;
		if (id == -1) {
			int incorrect = -1;
			char wrongFilled = '\u0000';
			for (int i = 0; i < answerGrid.getButtons().size(); i++) {
				if (answerGrid.getButtons().get(i).getText().charAt(0) != answerGrid.getAnswer().charAt(i)) {
					incorrect = i;
					wrongFilled = answerGrid.getAnswer().charAt(i);
					for (Map.Entry<Integer, Integer> entry : assignments.entrySet()) {
						if (entry.getValue().equals(i)) {
							clearSlot(entry.getKey(), i);
							break;
						}
					}
					break;
				}
			}
			id = incorrect;
			currentSolution = wrongFilled;
		} else {
			currentSolution = answerGrid.getAnswer().charAt(id);
		}

		int letterId = this.findSlotForLetter(currentSolution);

		this.solvedSlots.add(id);

		// At the end, choose it
		placeLetter(letterId, id);
	}

	public ArrayList<Integer> getSolvedSlots() {
		return solvedSlots;
	}

	public LinkedHashMap<Integer, Integer> getAssignments() {
		return (LinkedHashMap<Integer, Integer>) assignments;
	}

	public char[] getLetters() {
		return this.letters;
	}

	public ArrayList<Integer> getRemovedIndices() {
		return removedIndices;
	}

	public void typeLetter(char symbol) {
		if (solved) {
			// Quiz already solved
			return;
		}
		int selected = answerGrid.findEmptyIndex();
		if (selected == -1) {
			// Nothing to type, since no position is marked as selected
			return;
		}
		// Convert lower case to upper case for simplicity.
		symbol = Character.toUpperCase(symbol);
		int btnIndex = this.findButtonForLetter(symbol);
		if (btnIndex == -1) {
			// We don't have the symbol in our state
			activity.getUiHelper().showInfo(String.format(activity.getString(R.string.bible_journey_letter_not_available_info),
					symbol));
			return;
		}
		placeLetter(btnIndex, selected);
	}

	public boolean removeHalfUnused() {
		int unused = countUnused();

		if (unused != 1) {
			int parity = unused % 2;
			unused /= 2;
			// Round half up for odd numbers
			if (parity != 0) {
				unused++;
			}
		}

		int left = 0;
		if (unused <= 0) {
			return false;
		}
		// Remove alternately from the left and from the right end, skipping every second button
		int right = buttons.length - 1;
		while (unused > 0) {
			if (removeButton(left))
				unused--;
			left += 2;
			if (unused == 0) {
				break;
			}
			if (removeButton(right))
				unused--;
			right -= 2;
			if (left >= buttons.length) {
				left = 1;
			}
			if (right <= 0) {
				right = buttons.length - 2;
			}
		}
		return true;
	}

	public void undoLast() {
		if (placedOrder.isEmpty() || solved)
			return;

		int undo = placedOrder.get(placedOrder.size() - 1);
		clearSlot(undo, assignments.get(undo));
	}

	public QuizController(BibleJourneyActivity activity, AnswerGrid answerGrid, char[] letters,
			LinkedHashMap<Integer, Integer> assignments, ArrayList<Integer> removedIndices,
			ArrayList<Integer> solvedSlots) {
		this.activity = activity;
		this.answerGrid = answerGrid;
		this.letters = letters;
		this.buttons = new QuizToggleButton[letters.length];
		this.assignments = assignments == null ? new LinkedHashMap<Integer, Integer>() : assignments;
		this.removedIndices = removedIndices == null ? new ArrayList<Integer>() : removedIndices;
		this.solvedSlots = solvedSlots == null ? new ArrayList<Integer>() : solvedSlots;
		this.placedOrder = new ArrayList<Integer>();
		createButtons();
		restoreState();
	}
}
