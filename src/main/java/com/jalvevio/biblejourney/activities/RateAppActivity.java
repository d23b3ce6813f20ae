/*
 * Shows a rate-the-app prompt on a transparent window, and its rate button asks the rate prompt
 * helper to open the store page.
 */
package com.jalvevio.biblejourney.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.jalvevio.biblejourney.R;

public class RateAppActivity extends ReliappActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rate_app);
    // The window background is cleared so that only the layout's own content is drawn over the
    // screen behind it.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void onRateClick(View view) {
    getApplicationController().getRatePromptHelper().openStorePage(this);
  }
}
