/*
 * Wraps a view that is itself a TextView and exposes it as textView. There is no inflate, so the
 * caller supplies the view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SingleTextBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private SingleTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException. Otherwise the root and textView
    // fields hold the same object.
    TextView textView = (TextView) rootView;

    return new SingleTextBinding(textView, textView);
  }
}
