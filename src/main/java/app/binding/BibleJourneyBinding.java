/*
 * Gives typed access to the views of the activity_bible_journey layout, so callers avoid repeated
 * lookups and casts. The layout is either inflated by one of the two inflate overloads, both of
 * which end in bind, or an existing view tree is handed straight to bind. bind looks each id up in
 * a fixed order and stops at the first miss, throwing with that id's resource name. Included
 * sub-layouts are wrapped by SingleTextBinding and ToolbarBinding. The instance only holds
 * references fixed at construction, and getRoot returns the tree to put on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.AutoGridLayout;
import com.jalvevio.biblejourney.components.JourneyKeyboardEditText;

public final class BibleJourneyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  /**
   * Wraps the included continue view; checks on its own children are left to
   * SingleTextBinding.bind.
   */
  @NonNull
  public final SingleTextBinding continueInclude;

  @NonNull
  public final TextView displayLetterButton;

  @NonNull
  public final GridLayout jokersLayout;

  @NonNull
  public final AutoGridLayout lettersGrid;

  @NonNull
  public final TextView openKeyboardText;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView readBibleButton;

  @NonNull
  public final Button removeLetterButton;

  @NonNull
  public final TextView removeLettersButton;

  @NonNull
  public final TextView showAnswerButton;

  @NonNull
  public final TextView showHintsText;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Button watchVideoButton;

  @NonNull
  public final JourneyKeyboardEditText dummyEditText;

  @NonNull
  public final SingleTextBinding referenceText;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final LinearLayout bibleJourneyLayout;

  /**
   * Private and called only from bind, after every lookup has returned non-null, so each field
   * meets its NonNull mark.
   */
  private BibleJourneyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answerLayout,
      @NonNull SingleTextBinding continueInclude,
      @NonNull TextView displayLetterButton, @NonNull GridLayout jokersLayout,
      @NonNull AutoGridLayout lettersGrid, @NonNull TextView openKeyboardText,
      @NonNull TextView questionText, @NonNull TextView readBibleButton,
      @NonNull Button removeLetterButton, @NonNull TextView removeLettersButton,
      @NonNull TextView showAnswerButton, @NonNull TextView showHintsText,
      @NonNull ToolbarBinding toolbar, @NonNull Button watchVideoButton,
      @NonNull JourneyKeyboardEditText dummyEditText, @NonNull SingleTextBinding referenceText,
      @NonNull LinearLayout bibleJourneyLayout) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.continueInclude = continueInclude;
    this.displayLetterButton = displayLetterButton;
    this.jokersLayout = jokersLayout;
    this.lettersGrid = lettersGrid;
    this.openKeyboardText = openKeyboardText;
    this.questionText = questionText;
    this.readBibleButton = readBibleButton;
    this.removeLetterButton = removeLetterButton;
    this.removeLettersButton = removeLettersButton;
    this.showAnswerButton = showAnswerButton;
    this.showHintsText = showHintsText;
    this.toolbar = toolbar;
    this.watchVideoButton = watchVideoButton;
    this.dummyEditText = dummyEditText;
    this.referenceText = referenceText;
    this.bibleJourneyLayout = bibleJourneyLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached; same as the three-argument form with
   * null and false.
   */
  @NonNull
  public static BibleJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below, so parent only supplies
    // layout params here and bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bible_journey, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleJourneyBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block, leaving id set to the view that was
    // missing; reaching the return means every view was found.
    missingId: {
      id = R.id.bible_journey_answer_layout;
      LinearLayout answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.bible_journey_continue_button;
      View continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }
      // Checks within the included continue view are left to SingleTextBinding.bind.
      SingleTextBinding continueBinding = SingleTextBinding.bind(continueButton);

      id = R.id.bible_journey_display_letter_button;
      TextView displayLetterButton = rootView.findViewById(id);
      if (displayLetterButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_jokers_layout;
      GridLayout jokersLayout = rootView.findViewById(id);
      if (jokersLayout == null) {
        break missingId;
      }

      id = R.id.bible_journey_letters_grid;
      AutoGridLayout lettersGrid = rootView.findViewById(id);
      if (lettersGrid == null) {
        break missingId;
      }

      id = R.id.bible_journey_open_keyboard_text;
      TextView openKeyboardText = rootView.findViewById(id);
      if (openKeyboardText == null) {
        break missingId;
      }

      id = R.id.bible_journey_question_text;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.bible_journey_read_bible_button;
      TextView readBibleButton = rootView.findViewById(id);
      if (readBibleButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_remove_letter_button;
      Button removeLetterButton = rootView.findViewById(id);
      if (removeLetterButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_remove_letters_button;
      TextView removeLettersButton = rootView.findViewById(id);
      if (removeLettersButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_show_answer_button;
      TextView showAnswerButton = rootView.findViewById(id);
      if (showAnswerButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_show_hints_text;
      TextView showHintsText = rootView.findViewById(id);
      if (showHintsText == null) {
        break missingId;
      }

      id = R.id.bible_journey_toolbar;
      // Looked up as a plain View because only ToolbarBinding needs the included layout's
      // children; its root is what gets bound.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.bible_journey_watch_video_button;
      Button watchVideoButton = rootView.findViewById(id);
      if (watchVideoButton == null) {
        break missingId;
      }

      id = R.id.journey_dummy_edit_text;
      JourneyKeyboardEditText dummyEditText = rootView.findViewById(id);
      if (dummyEditText == null) {
        break missingId;
      }

      id = R.id.journey_reference_text;
      View referenceText = rootView.findViewById(id);
      if (referenceText == null) {
        break missingId;
      }
      SingleTextBinding referenceTextBinding = SingleTextBinding.bind(referenceText);

      // Casts the root itself; a root that is not a LinearLayout throws ClassCastException even
      // though every child was found.
      LinearLayout bibleJourneyLayout = (LinearLayout) rootView;
      return new BibleJourneyBinding(bibleJourneyLayout, answerLayout, continueBinding,
          displayLetterButton, jokersLayout, lettersGrid, openKeyboardText, questionText,
          readBibleButton, removeLetterButton, removeLettersButton, showAnswerButton, showHintsText,
          toolbarBinding, watchVideoButton, dummyEditText, referenceTextBinding, bibleJourneyLayout);
    }
    // Reached only through a break, and id still holds the last id tried: if the toolbar is
    // missing, the full resource name of bible_journey_toolbar is reported and the later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
