/*
 * Binds the activity_buy_coins layout, exposing a scroll view, five coin buttons, a text view, a
 * watch-video button and an included toolbar under a LinearLayout root. The inflate overloads
 * inflate detached and call bind, which checks nine ids in a fixed order and throws with the
 * resource name of the first one missing. Field order and constructor parameter order differ, so a
 * new view must be added to the constructor signature and to the call in bind together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class BuyCoinsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button coins1Button;

  @NonNull
  public final Button coins2Button;

  @NonNull
  public final Button coins3Button;

  @NonNull
  public final Button coins4Button;

  @NonNull
  public final Button coins5Button;

  @NonNull
  public final TextView deltaCoinText;

  /**
   * Found under the id activity_feedback_layout, not an id named after this screen.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Button watchVideoButton;

  /**
   * scrollView comes second here although its field sits lower; the call in bind passes its
   * arguments in this parameter order.
   */
  private BuyCoinsBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull Button coins1Button, @NonNull Button coins2Button, @NonNull Button coins3Button,
      @NonNull Button coins4Button, @NonNull Button coins5Button, @NonNull TextView deltaCoinText,
      @NonNull Button watchVideoButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.coins1Button = coins1Button;
    this.coins2Button = coins2Button;
    this.coins3Button = coins3Button;
    this.coins4Button = coins4Button;
    this.coins5Button = coins5Button;
    this.deltaCoinText = deltaCoinText;
    this.watchVideoButton = watchVideoButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate keeps the returned view the LinearLayout root for bind; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_buy_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyCoinsBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.activity_feedback_layout;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The five coin buttons are checked in order 1 to 5, so if several are missing, the
      // lowest-numbered one is reported.
      id = R.id.bible_journey_coins_1;
      Button coins1Button = rootView.findViewById(id);
      if (coins1Button == null) {
        break missingId;
      }

      id = R.id.bible_journey_coins_2;
      Button coins2Button = rootView.findViewById(id);
      if (coins2Button == null) {
        break missingId;
      }

      id = R.id.bible_journey_coins_3;
      Button coins3Button = rootView.findViewById(id);
      if (coins3Button == null) {
        break missingId;
      }

      id = R.id.bible_journey_coins_4;
      Button coins4Button = rootView.findViewById(id);
      if (coins4Button == null) {
        break missingId;
      }

      id = R.id.bible_journey_coins_5;
      Button coins5Button = rootView.findViewById(id);
      if (coins5Button == null) {
        break missingId;
      }

      id = R.id.buy_coins_delta_coin;
      TextView deltaCoinText = rootView.findViewById(id);
      if (deltaCoinText == null) {
        break missingId;
      }

      id = R.id.buy_coins_watch_video_button;
      Button watchVideoButton = rootView.findViewById(id);
      if (watchVideoButton == null) {
        break missingId;
      }

      id = R.id.journey_buy_coins_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Children of the included toolbar are checked by ToolbarBinding.bind, the last lookup
      // before construction.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new BuyCoinsBinding((LinearLayout) rootView, scrollView, coins1Button, coins2Button,
          coins3Button, coins4Button, coins5Button, deltaCoinText, watchVideoButton, toolbarBinding);
    }
    // Reached only via a break; id is the last id assigned, for example bible_journey_coins_3 when
    // buttons 1 and 2 exist but 3 does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
