/*
 * Binds the activity_bible_journey_chapter layout, a LinearLayout root holding an included toolbar
 * and a frame, and exposes both as final fields. Either inflate overload ends in bind, which
 * checks the toolbar first and then the frame, and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class BibleJourneyChapterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding chapterToolbar;

  @NonNull
  public final FrameLayout noteHolderFrame;

  private BibleJourneyChapterBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding chapterToolbar, @NonNull FrameLayout noteHolderFrame) {
    this.rootView = rootView;
    this.chapterToolbar = chapterToolbar;
    this.noteHolderFrame = noteHolderFrame;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleJourneyChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleJourneyChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts; attaching happens
    // by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_bible_journey_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleJourneyChapterBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bible_journey_chapter_toolbar;
      View chapterToolbar = rootView.findViewById(id);
      if (chapterToolbar == null) {
        break missingId;
      }
      // The included toolbar's children are checked by ToolbarBinding.bind before the frame is
      // looked up.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(chapterToolbar);

      id = R.id.journey_note_holder_frame_layout;
      FrameLayout noteHolderFrame = rootView.findViewById(id);
      if (noteHolderFrame == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new BibleJourneyChapterBinding((LinearLayout) rootView, toolbarBinding,
          noteHolderFrame);
    }
    // id still names whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
