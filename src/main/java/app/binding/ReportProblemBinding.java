/*
 * Binds the problem report screen, a scrolling form with a Material text input and a submit
 * button. inflate builds the tree, with the one-argument form supplying no parent, and then calls
 * bind. bind checks both views and returns them with the ScrollView root that getRoot exposes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class ReportProblemBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout reportProblemInput;

  @NonNull
  public final Button submitButton;

  private ReportProblemBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout reportProblemInput, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.reportProblemInput = reportProblemInput;
    this.submitButton = submitButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_report_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportProblemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.report_problem_input;
      // The lookup returns the TextInputLayout wrapper, so callers reach the typed text through
      // its getEditText rather than through a field here.
      TextInputLayout reportProblemInput = rootView.findViewById(id);
      if (reportProblemInput == null) {
        break missingId;
      }

      id = R.id.report_problem_submit_button;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root must be a ScrollView or the cast throws ClassCastException.
      return new ReportProblemBinding((ScrollView) rootView, reportProblemInput, submitButton);
    }
    // When the input is missing the button is never checked, and only the input's ID appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
