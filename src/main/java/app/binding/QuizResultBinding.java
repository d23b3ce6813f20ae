/*
 * Binds the quiz result screen: score and time labels with their values, a main container and an
 * expandable list of results. The one-argument inflate delegates with no parent. The
 * three-argument form inflates the layout and calls bind, which checks six views in order and
 * stores them beside the LinearLayout root. getRoot returns that root for use as the screen
 * content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class QuizResultBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quizResultLabel;

  @NonNull
  public final ExpandableListView quizResultList;

  @NonNull
  public final LinearLayout quizResultMainLayout;

  @NonNull
  public final TextView quizResultText;

  @NonNull
  public final TextView quizResultTimeLabel;

  @NonNull
  public final TextView quizResultTimeText;

  private QuizResultBinding(@NonNull LinearLayout rootView, @NonNull TextView quizResultLabel,
      @NonNull ExpandableListView quizResultList, @NonNull LinearLayout quizResultMainLayout,
      @NonNull TextView quizResultText, @NonNull TextView quizResultTimeLabel,
      @NonNull TextView quizResultTimeText) {
    this.rootView = rootView;
    this.quizResultLabel = quizResultLabel;
    this.quizResultList = quizResultList;
    this.quizResultMainLayout = quizResultMainLayout;
    this.quizResultText = quizResultText;
    this.quizResultTimeLabel = quizResultTimeLabel;
    this.quizResultTimeText = quizResultTimeText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, the tree is neither attached nor given layout
    // parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_quiz_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Each lookup overwrites id before it runs, so when one returns null the exception names
      // that view. For example, if only the time text is missing, the five earlier views are found
      // and the message ends with id/quiz_result_time_text.
      id = R.id.quiz_result_label;
      TextView quizResultLabel = rootView.findViewById(id);
      if (quizResultLabel == null) {
        break missingId;
      }

      id = R.id.quizResultList;
      ExpandableListView quizResultList = rootView.findViewById(id);
      if (quizResultList == null) {
        break missingId;
      }

      // quizResultMainLayout is looked up by ID like the other children rather than being taken
      // from the root.
      id = R.id.quiz_result_main_layout;
      LinearLayout quizResultMainLayout = rootView.findViewById(id);
      if (quizResultMainLayout == null) {
        break missingId;
      }

      id = R.id.quiz_result_text;
      TextView quizResultText = rootView.findViewById(id);
      if (quizResultText == null) {
        break missingId;
      }

      id = R.id.quiz_result_time_label;
      TextView quizResultTimeLabel = rootView.findViewById(id);
      if (quizResultTimeLabel == null) {
        break missingId;
      }

      id = R.id.quiz_result_time_text;
      TextView quizResultTimeText = rootView.findViewById(id);
      if (quizResultTimeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed.
      return new QuizResultBinding((LinearLayout) rootView, quizResultLabel, quizResultList,
          quizResultMainLayout, quizResultText, quizResultTimeLabel, quizResultTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
