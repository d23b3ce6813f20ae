/*
 * Binds the activity_bible_journey_history layout, exposing its expandable list of completed
 * questions, an included collapse section, an inner linear layout, a resume button and an included
 * toolbar. The inflate overloads inflate detached and then call bind, which looks up five ids in a
 * fixed order and throws on the first miss with that id's resource name. The two included sections
 * are wrapped in their own binding classes, so callers reach their children through
 * historyCollapse and toolbar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class BibleJourneyHistoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView completedQuestionsView;

  @NonNull
  public final HistoryCollapseBinding historyCollapse;

  /**
   * An inner layout found by id, separate from rootView, which is the whole tree.
   */
  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private BibleJourneyHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView completedQuestionsView,
      @NonNull HistoryCollapseBinding historyCollapse, @NonNull LinearLayout historyLayout,
      @NonNull Button resumeButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.completedQuestionsView = completedQuestionsView;
    this.historyCollapse = historyCollapse;
    this.historyLayout = historyLayout;
    this.resumeButton = resumeButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleJourneyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleJourneyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_bible_journey_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleJourneyHistoryBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bible_journey_completed_questions_view;
      ExpandableListView completedQuestionsView = rootView.findViewById(id);
      if (completedQuestionsView == null) {
        break missingId;
      }

      id = R.id.bible_journey_history_collapse;
      View historyCollapse = rootView.findViewById(id);
      if (historyCollapse == null) {
        break missingId;
      }
      // Child checks inside the collapse section are left to HistoryCollapseBinding.bind, which
      // runs before the remaining ids are looked up.
      HistoryCollapseBinding historyCollapseBinding = HistoryCollapseBinding.bind(historyCollapse);

      id = R.id.bible_journey_history_linear_layout;
      LinearLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.bible_journey_history_resume_button;
      Button resumeButton = rootView.findViewById(id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.journey_history_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // Cast of the root; throws ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new BibleJourneyHistoryBinding((LinearLayout) rootView, completedQuestionsView,
          historyCollapseBinding, historyLayout, resumeButton, toolbarBinding);
    }
    // Reached only by a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
