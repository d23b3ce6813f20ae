/*
 * Shows the signed-in user's profile: name, email, last sync time, counts of favorites and notes,
 * the most favorited book, finished books and coins. onResume rebuilds everything from the sync
 * manager's profile, so changes made in ModifyUserActivity appear on return. Sign-out asks for
 * confirmation, then starts a user sync, resets the stored user, logs the event and opens
 * LoginActivity with the "signOutGoogle" extra set.
 */
package com.jalvevio.biblejourney.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import app.bible.model.BibleAddress;
import app.bible.model.User;
import app.bible.util.AddressUtils;
import app.binding.ProfileBinding;
import app.bible.sync.UserSync;

import com.jalvevio.biblejourney.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProfileActivity extends ReliappActivity {

  private ProfileBinding binding;
  private SimpleDateFormat dateFormat;

  /**
   * Counts favorites per book. A tie goes to the book that reached the count first in list order.
   * Example: books 3,5,5,3 give book 5 with 2. An empty list gives "-".
   */
  private String getMostFavoriteBookText(List<BibleAddress> addresses) {
    if (addresses.isEmpty()) {
      return orDash(null);
    }
    SparseIntArray bookIdCount = new SparseIntArray();

    // The starting book id 1 is always replaced, because the first address counts 1, which is more
    // than the starting maxCount of 0.
    int mostFavBookId = 1;
    int maxCount = 0;
    for (BibleAddress address : addresses) {
      // A book not yet seen reads as 0, so the pre-increment stores 1 on its first occurrence.
      int count = bookIdCount.get(address.getBookId());
      bookIdCount.put(address.getBookId(), ++count);
      // The strict comparison is what gives ties to the book that reached the count first.
      if (count > maxCount) {
        maxCount = count;
        mostFavBookId = address.getBookId();
      }
    }
    String bookName = getApplicationController().getBible().getBookName(mostFavBookId);
    return String.format(getString(R.string.profile_most_fav_book_text), bookName, maxCount);
  }

  private void bindBibleStats(User user) {
    binding.numOfFavsText.setText(AddressUtils.formatNumber(user.getFavorites().size()));
    binding.mostFavBookText.setText(getMostFavoriteBookText(user.getFavorites()));
    binding.numOfNotesText.setText(AddressUtils.formatNumber(user.getNoteAddresses().size()));
  }

  private void bindProgressStats(User user) {
    // Finished books are the total book count minus both uncompleted lists. For example, 40 books
    // with 3 and 2 uncompleted give 35.
    int finishedCount = getApplicationController().getBible().getBookCount()
        - user.getUncompletedBooks().size()
        - user.getNewTestamentUncompletedBooks().size();
    binding.numOfFinishedBooksText.setText(AddressUtils.formatNumber(finishedCount));
    // Coins are cast to int before formatting.
    binding.numOfCoinsText.setText(AddressUtils.formatNumber((int) user.getCoins()));
  }

  private void bindProfileInfo(User user) {
    binding.usernameText.setText(orDash(user.getUsername()));
    binding.emailText.setText(orDash(user.getEmail()));

    // Shows a dash both when no sync time exists and when it is 0, so the epoch is never displayed
    // as a date.
    if (user.getLastSync() == null || user.getLastSync() == 0) {
      binding.lastSyncText.setText("-");
    } else {
      Date date = new Date(user.getLastSync());
      binding.lastSyncText.setText(dateFormat.format(date));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ProfileBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());
    setUpToolbar();
    initializeLeftDrawer();

    // Built in onCreate, before onResume first uses it in bindProfileInfo, with the locale
    // supplied by the UI helper.
    dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        getUiHelper().getLocale());
  }

  public void onModifyUsername(View view) {
    startActivity(new Intent(this, ModifyUserActivity.class));
  }

  @Override
  protected void onResume() {
    super.onResume();
    User user = getApplicationController().getSyncManager().getProfile();

    bindProfileInfo(user);
    bindBibleStats(user);
    bindProgressStats(user);
  }

  public void signOut(View view) {
    AlertDialog.Builder dialogBuilder = getUiHelper().createDialogBuilder();
    dialogBuilder.setTitle(R.string.profile_sign_out_dialog);
    dialogBuilder.setCancelable(true);
    dialogBuilder.setNegativeButton(R.string.no_button, null);
    dialogBuilder.setPositiveButton(
        R.string.yes_button,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The sync call is made before resetUser clears the stored user.
            new UserSync().sync(getApplicationController(), UserSync.emptyListener());

            getApplicationController().getSyncManager().resetUser();
            getTracker().logLogout();
            Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
            // LoginActivity reads this extra in onStart and signs out of Google.
            intent.putExtra("signOutGoogle", true);

            startActivity(intent);
          }
        });
    dialogBuilder.show();
  }

  private String orDash(String s) {
    return (s == null) ? "-" : s;
  }
}
