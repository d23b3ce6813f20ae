/*
 * Keeps the player's profile in step with local preferences and with server user records. The
 * constructor loads everything stored locally into a fresh User and then recomputes the open
 * community levels, so an instance is ready once it is built. Saved data are plain strings: book
 * and level lists as comma-separated numbers, answered questions as key:n,n pairs joined by
 * semicolons, addresses as sorted JSON arrays, each note text under its own key, and coins
 * encrypted with the shared cipher. applyUserOutput replaces the profile from a server reply and
 * saves it, while the create and update methods turn the profile back into request inputs. Notes
 * are changed through updateNote and persisted with saveNotes.
 */
package app.bible.util;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.activities.QuizStateCleaner;
import com.jalvevio.biblejourney.core.ApplicationController;
import com.jalvevio.biblejourney.rest.input.BaseUser;
import com.jalvevio.biblejourney.rest.input.CreateUserInput;
import com.jalvevio.biblejourney.rest.input.GoogleLoginInput;
import com.jalvevio.biblejourney.rest.input.UpdateUserInput;
import com.jalvevio.biblejourney.rest.output.UserOutput;

import app.bible.model.BibleAddress;
import app.bible.model.Note;
import app.bible.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSync {

	/**
	 * Wraps the index or number error raised when an answered-questions part has no colon or a key
	 * that is not a number. Because it is unchecked, it propagates out of loadUser, the
	 * constructor and applyUserOutput.
	 */
	public static class ParseFailure extends RuntimeException {
		public ParseFailure(Throwable e) {
			super(e);
		}
	}

	private final ApplicationController controller;
	private final SharedPreferences preferences;
	/**
	 * Obtained from the controller. Its key is switched in applyUserOutput and createUpdateInput,
	 * so encryption and decryption use whichever key was set last.
	 */
	private final AesCipher cipher;
	private User profile;
	/**
	 * Its keys are the level numbers that exist; this class never reads the values.
	 */
	private LinkedHashMap<Integer, Integer> communityLevels;

	/**
	 * The passed key is set first, but loadUser then overwrites it with the stored user_key, which
	 * is null when none was saved. updateCommunityLevels needs the loaded lists, so it must run
	 * after loadUser.
	 */
	public UserSync(ApplicationController controller,
					SharedPreferences preferences,
					String userKey,
					LinkedHashMap<Integer, Integer> communityLevels) {
		this.controller = controller;
		this.preferences = preferences;
		cipher = controller.getCipher();
		this.communityLevels = communityLevels;
		this.profile = new User();
		profile.setUserKey(userKey);
		loadUser();
		updateCommunityLevels();
	}

	/**
	 * Decryption is requested only for coins. A missing key reads as null, and with decrypt set
	 * that null is passed on to the cipher.
	 */
	private String readPref(String key, boolean decrypt) {

		String read = preferences.getString(key, null);
		return (decrypt ? cipher.decrypt(read) : read);
	}

	/**
	 * Must run before syncNoteAddresses. It compares the addresses as last saved against
	 * the current notes, and stored texts of addresses that lost their note are removed. Writing
	 * null to a key removes it.
	 */
	private void removeStaleNotes(SharedPreferences.Editor editor) {

		List<BibleAddress> removedAddresses = profile.getNoteAddresses();
		removedAddresses.removeAll(profile.getNotesByAddress().keySet());
		for (BibleAddress address : removedAddresses) {
			editor.putString(noteKey(address), null);
		}
	}

	/**
	 * Uses its own editor and applies it at once, separately from any editor the caller holds.
	 */
	private void saveAddresses(String key, List<BibleAddress> addresses) {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, toAddressesJson(addresses));
		editor.apply();
	}

	/**
	 * Coins are encrypted with the cipher's current key. Lists and question maps use the same text
	 * encodings as the stored preferences, and favorites and notes use each address's toString.
	 */
	private void fillUserInput(BaseUser input) {

		input.setCoins(cipher.encrypt(String.valueOf(profile.getCoins())));
		input.setUncompletedBooks(joinNumbers(profile.getUncompletedBooks()));
		input.setCompletedQuestions(encodeCompletedQuestions(profile.getCompletedQuestions()));
		input.setNewTestamentUncompletedBooks(joinNumbers(profile.getNewTestamentUncompletedBooks()));
		input.setNewTestamentCompletedQuestions(encodeCompletedQuestions(profile.getNewTestamentCompletedQuestions()));
		input.setCommunityUncompletedLevels(joinNumbers(profile.getCommunityUncompletedLevels()));
		input.setCommunityCompletedQuestions(encodeCompletedQuestions(profile.getCommunityCompletedQuestions()));
		input.setFavorites(toStringList(profile.getFavorites()));
		input.setNotes(notesToStringMap(profile.getNotesByAddress()));
	}

	/**
	 * Makes the address list mirror the note map's keys, so saveNotes stores exactly one address
	 * per current note.
	 */
	private void syncNoteAddresses() {

		profile.getNoteAddresses().clear();
		profile.getNoteAddresses().addAll(profile.getNotesByAddress().keySet());
	}

	/**
	 * A null list maps to null rather than to an empty list.
	 */
	private List<String> toStringList(List<BibleAddress> addresses) {

		if (addresses == null) {
			return null;
		}
		List<String> result = new ArrayList<>(addresses.size());
		for (BibleAddress address : addresses) {
			result.add(address.toString());
		}
		return result;
	}

	/**
	 * Sorts the passed list itself before writing, so the caller's favorites or note addresses end
	 * up sorted in memory too. Sorting needs BibleAddress to be Comparable.
	 */
	private String toAddressesJson(List<BibleAddress> addresses) {

		Collections.sort(addresses);
		JSONArray array = new JSONArray();
		for (BibleAddress address : addresses) {
			array.put(address.toString());
		}
		return array.toString();
	}

	/**
	 * Null falls back to the full default range. Otherwise, for the old testament any number of 40
	 * or more is dropped, so "1,2,45,x" gives [1, 2]; the new testament list has no range check.
	 * An empty string gives an empty list, not the defaults, because its single empty part fails
	 * to parse.
	 */
	private List<Integer> parseBookNumbers(String stringRepresentation, boolean oldTestamentOnly) {

		if (stringRepresentation == null) {
			return defaultBooks(oldTestamentOnly);
		}
		String[] parts = stringRepresentation.split(",");
		List<Integer> parsedNumbers = new ArrayList<>(parts.length);
		for (String part : parts) {
			try {
				int number = Integer.parseInt(part);
				if (!oldTestamentOnly || number < 40) {
					parsedNumbers.add(number);
				}
			} catch (NumberFormatException e) {
				// An invalid number is skipped.
			}
		}
		return parsedNumbers;
	}

	private void applyFavorites(UserOutput input) {

		profile.getFavorites().clear();
		profile.getFavorites().addAll(toAddresses(input.getFavorites()));
	}

	/**
	 * Null gives an empty list. Malformed JSON fails when the array is built, so it also yields an
	 * empty list after the stack trace is printed.
	 */
	private List<BibleAddress> parseAddresses(String json) {

		List<BibleAddress> result = new ArrayList<>();
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					result.add(BibleAddress.parse(controller.getBible(), array.optString(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private List<BibleAddress> toAddresses(List<String> stringRepresentation) {

		List<BibleAddress> result = new ArrayList<>();
		if (stringRepresentation != null) {
			for (String address : stringRepresentation) {
				result.add(BibleAddress.parse(controller.getBible(), address));
			}
		}
		return result;
	}

	/**
	 * [3, 7, 12] becomes "3,7,12". An empty list becomes "", which parseBookNumbers reads back as
	 * an empty list.
	 */
	private String joinNumbers(List<Integer> numbers) {

		StringBuilder result = new StringBuilder();
		for (Integer number : numbers) {
			if (result.length() > 0) {
				result.append(",");
			}
			result.append(number);
		}
		return result.toString();
	}

	/**
	 * {1=[2, 5], 4=[]} becomes "1:2,5;4:"; parts follow the map's iteration order, and an empty
	 * map gives "".
	 */
	private String encodeCompletedQuestions(Map<Integer, List<Integer>> completedQuestions) {

		StringBuilder result = new StringBuilder();
		for (Map.Entry<Integer, List<Integer>> entry : completedQuestions.entrySet()) {
			if (result.length() > 0) {
				result.append(";");
			}
			result.append(entry.getKey());
			result.append(":");
			result.append(joinNumbers(entry.getValue()));
		}
		return result.toString();
	}

	private Map<String, String> notesToStringMap(Map<BibleAddress, Note> notes) {

		if (notes == null) {
			return null;
		}
		Map<String, String> result = new HashMap<>(notes.size());
		for (Map.Entry<BibleAddress, Note> entry : notes.entrySet()) {
			result.put(entry.getKey().toString(), entry.getValue().getText());
		}
		return result;
	}

	/**
	 * Server notes replace both the note map and the note addresses, so every listed
	 * address has a note.
	 */
	private void applyNotes(UserOutput input) {

		Map<BibleAddress, Note> notes = stringMapToNotes(input.getNotes());
		profile.getNoteAddresses().clear();
		profile.getNoteAddresses().addAll(notes.keySet());
		profile.getNotesByAddress().clear();
		profile.getNotesByAddress().putAll(notes);
	}

	/**
	 * If two server keys parse to the same address, only one of their texts survives, since the
	 * result is a HashMap.
	 */
	private Map<BibleAddress, Note> stringMapToNotes(Map<String, String> notes) {

		Map<BibleAddress, Note> result = new HashMap<>();
		if (notes != null) {
			for (Map.Entry<String, String> entry : notes.entrySet()) {
				BibleAddress address = BibleAddress.parse(controller.getBible(), entry.getKey());
				result.put(address, new Note(address, entry.getValue()));
			}
		}
		return result;
	}

	// Format: "key:n,n,n;key:n,n"
	private LinkedHashMap<Integer, List<Integer>> parseCompletedQuestions(String stringRepresentation) {

		// Blank input gives an empty map. A part with no colon or a non-number key aborts the
		// whole parse with ParseFailure, while bad numbers inside a list are only skipped. For
		// example, "1:2,x;4:" gives {1=[2], 4=[]}, because the empty list after "4:" splits to one
		// empty part that fails to parse.
		if (AddressUtils.isBlank(stringRepresentation)) {
			return new LinkedHashMap<>();
		}
		String[] parts = stringRepresentation.split(";");
		LinkedHashMap<Integer, List<Integer>> parsedNumbers = new LinkedHashMap<>(parts.length);
		try {
			for (String part : parts) {
				// The limit keeps the empty list after "3:", which encodeCompletedQuestions writes for
				// an entry with no numbers.
				String[] innerParts = part.split(":", -1);
				int mapKey = Integer.parseInt(innerParts[0]);
				innerParts = innerParts[1].split(",");
				List<Integer> innerList = new ArrayList<>(innerParts.length);
				for (String innerPart : innerParts) {
					try {
						int number = Integer.parseInt(innerPart);
						innerList.add(number);
					} catch (NumberFormatException e) {
						// An invalid number is skipped.
					}
				}
				parsedNumbers.put(mapKey, innerList);
			}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			throw new ParseFailure(e);
		}
		return parsedNumbers;
	}

	/**
	 * Null falls back to every known level, in the map's key order. Unlike book numbers, the
	 * values are not range checked, and an empty string yields an empty list.
	 */
	private List<Integer> parseCommunityLevels(String stringRepresentation) {

		if (stringRepresentation == null) {
			return new ArrayList<>(communityLevels.keySet());
		}
		String[] parts = stringRepresentation.split(",");
		List<Integer> parsedNumbers = new ArrayList<>(parts.length);
		for (String part : parts) {
			try {
				int number = Integer.parseInt(part);
				parsedNumbers.add(number);
			} catch (NumberFormatException e) {
				// An invalid community level is skipped.
			}
		}
		return parsedNumbers;
	}

	/**
	 * Each note text is stored under its own key: "note" followed by the address's toString.
	 */
	private static String noteKey(BibleAddress address) {

		return "note" + address.toString();
	}

	private Map<BibleAddress, Note> loadNotes(List<BibleAddress> addresses) {

		Map<BibleAddress, Note> result = new HashMap<>();
		for (BibleAddress address : addresses) {
			result.put(address, loadNote(address));
		}
		return result;
	}

	// Books 1-39 form the old testament, 40-66 the new testament
	private List<Integer> defaultBooks(boolean oldTestamentOnly) {

		// Builds a new list on each call, so callers can change the result without affecting later
		// defaults.
		List<Integer> result = new ArrayList<>();
		int startNumber = (oldTestamentOnly ? 1 : 40);
		int endNumber = (oldTestamentOnly ? 39 : 66);
		for (int i = startNumber; i <= endNumber; i++) {
			result.add(i);
		}
		return result;
	}

	/**
	 * Missing or unreadable coins fall back to 100, the same starting balance that resetUser sets.
	 * Null also lands here, because Long.parseLong throws NumberFormatException for it.
	 */
	private long parseCoins(String read) {

		try {
			return Long.parseLong(read);
		} catch (NumberFormatException e) {
			return 100L;
		}
	}

	/**
	 * A missing key gives a note whose text is null.
	 */
	private Note loadNote(BibleAddress address) {
		String text = readPref(noteKey(address), false);
		return new Note(address, text);
	}

	/**
	 * Replaces every profile field from preferences. Favorites and note addresses are cleared and
	 * refilled, and then each listed address gets its stored note text. A stored user_id or
	 * user_last_sync that is not a number throws NumberFormatException, and a malformed
	 * answered-questions string throws ParseFailure.
	 */
	public void loadUser() {

		String id = readPref("user_id", false);
		String username = readPref("username", false);
		String email = readPref("user_email", false);
		String userKey = readPref("user_key", false);
		String coins = readPref("user_coins", true);
		String oldTestamentBooks = readPref("user_uncompleted_books", false);
		String oldTestamentAnswers = readPref("user_answered_questions", false);
		String newTestamentBooks = readPref("user_new_testament_uncompleted_books", false);
		String newTestamentAnswers = readPref("user_new_testament_answered_questions", false);
		String communityLevels = readPref("user_community_uncompleted_levels", false);
		String communityAnswers = readPref("user_community_answered_questions", false);
		String favoritesList = readPref("user_favorites", false);
		String noteAddresses = readPref("user_notes_addresses", false);
		String lastSync = readPref("user_last_sync", false);
		profile.setId(id == null ? null : Integer.parseInt(id));
		profile.setUsername(username);
		profile.setEmail(email);
		profile.setUserKey(userKey);
		profile.setCoins(parseCoins(coins));
		profile.setCompletedQuestions(parseCompletedQuestions(oldTestamentAnswers));
		profile.setUncompletedBooks(parseBookNumbers(oldTestamentBooks, true));
		profile.setNewTestamentCompletedQuestions(parseCompletedQuestions(newTestamentAnswers));
		profile.setNewTestamentUncompletedBooks(parseBookNumbers(newTestamentBooks, false));
		profile.setCommunityCompletedQuestions(parseCompletedQuestions(communityAnswers));
		profile.setCommunityUncompletedLevels(parseCommunityLevels(communityLevels));
		profile.getFavorites().clear();
		profile.getFavorites().addAll(parseAddresses(favoritesList));
		profile.setLastSync(lastSync == null ? 0L : Long.parseLong(lastSync));
		profile.getNoteAddresses().clear();
		profile.getNoteAddresses().addAll(parseAddresses(noteAddresses));
		profile.setNotesByAddress(loadNotes(profile.getNoteAddresses()));
	}

	public void saveCoins() {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_coins", cipher.encrypt(String.valueOf(profile.getCoins())));
		editor.apply();
	}

	public void saveFavorites() {

		saveAddresses("user_favorites", profile.getFavorites());
	}

	/**
	 * removeStaleNotes must see the old address list, so it runs before syncNoteAddresses replaces
	 * that list. After that, every current note text is queued, the sorted address list is saved
	 * through its own editor, and then the removals and texts are applied together.
	 */
	public void saveNotes() {

		SharedPreferences.Editor editor = preferences.edit();
		removeStaleNotes(editor);
		syncNoteAddresses();
		for (Map.Entry<BibleAddress, Note> entry : profile.getNotesByAddress().entrySet()) {
			editor.putString(noteKey(entry.getKey()), entry.getValue().getText());
		}
		saveAddresses("user_notes_addresses", profile.getNoteAddresses());
		editor.apply();
	}

	/**
	 * Favorites and notes are not written here, so applyUserOutput and resetUser also call
	 * saveFavorites and saveNotes. A null id or last sync is written as null, which removes that
	 * key.
	 */
	public void saveUser() {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_id",
				profile.getId() == null
						? null
						: String.valueOf(profile.getId()));
		editor.putString("username", profile.getUsername());
		editor.putString("user_coins", cipher.encrypt(String.valueOf(profile.getCoins())));
		editor.putString("user_email", profile.getEmail());
		editor.putString("user_key", profile.getUserKey());
		editor.putString("user_uncompleted_books", joinNumbers(profile.getUncompletedBooks()));
		editor.putString("user_answered_questions", encodeCompletedQuestions(profile.getCompletedQuestions()));
		editor.putString("user_new_testament_uncompleted_books", joinNumbers(profile.getNewTestamentUncompletedBooks()));
		editor.putString("user_new_testament_answered_questions", encodeCompletedQuestions(profile.getNewTestamentCompletedQuestions()));
		editor.putString("user_community_uncompleted_levels", joinNumbers(profile.getCommunityUncompletedLevels()));
		editor.putString("user_community_answered_questions", encodeCompletedQuestions(profile.getCommunityCompletedQuestions()));
		editor.putString("user_last_sync", profile.getLastSync() != null
				? String.valueOf(profile.getLastSync())
				: null);
		editor.apply();
	}

	/**
	 * Only replaces the map; the open level list changes when updateCommunityLevels runs.
	 */
	public void setCommunityLevels(LinkedHashMap<Integer, Integer> communityLevels) {

		this.communityLevels = communityLevels;
	}

	/**
	 * The new user key is fetched before the profile is rebuilt. The new profile has no id, so
	 * hasUser is false afterwards. The old notes are emptied and saved first, so saveNotes removes
	 * their stored texts; the stored favorites and note addresses are emptied too.
	 */
	public void resetUser() {

		String userKey = controller.refreshUserKey();
		profile.getNotesByAddress().clear();
		saveNotes();
		profile = new User();
		profile.setUncompletedBooks(defaultBooks(true));
		profile.setNewTestamentUncompletedBooks(defaultBooks(false));
		// Starts the open community levels as every known level, in the map's key order.
		profile.setCommunityUncompletedLevels(new ArrayList<>(communityLevels.keySet()));
		profile.setCoins(100L);
		profile.setUserKey(userKey);
		saveUser();
		saveFavorites();
		// Stored quiz states and the current session are cleared only after the new profile has
		// been saved.
		new QuizStateCleaner(preferences).clearAllQuizStates();
		QuizSession.reset();
	}

	/**
	 * Rebuilds the open levels as the known levels minus every level with answers. It keeps the
	 * first answered level that was still open, so one partly answered level stays listed.
	 * Example: known levels 1 to 4, open [2, 3, 4], answers keyed 2 then 1. Level 2 is kept,
	 * removing 1 and 2 from the known levels leaves [3, 4], and the sorted result is [2, 3, 4].
	 * Only this list's key is written.
	 */
	public void updateCommunityLevels() {
		List<Integer> userLevels = profile.getCommunityUncompletedLevels();
		Set<Integer> completedLevels = profile.getCommunityCompletedQuestions().keySet();
		Integer level = null;
		for (Integer completedLevel : completedLevels) {
			if (userLevels.contains(completedLevel)) {
				level = completedLevel;
				break;
			}
		}
		List<Integer> updatedLevels = new ArrayList<>(communityLevels.keySet());
		userLevels.clear();
		updatedLevels.removeAll(completedLevels);
		if (level != null) {
			userLevels.add(level);
		}
		userLevels.addAll(updatedLevels);
		Collections.sort(userLevels);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_community_uncompleted_levels", joinNumbers(userLevels));
		editor.apply();
	}

	/**
	 * The current profile key must not be null, since equals is called on it. When the server key
	 * differs, the cipher switches to it before decrypting, so the coins are decrypted with the
	 * server's key. Every field is replaced rather than merged, and then the user, favorites and
	 * notes are saved.
	 */
	public void applyUserOutput(UserOutput result) {

		if (!profile.getUserKey().equals(result.getUserKey())) {
			cipher.setKey(result.getUserKey());
		}
		profile.setId(result.getId());
		profile.setUsername(result.getUsername());
		profile.setEmail(result.getEmail());
		String coins = cipher.decrypt(result.getCoins());
		profile.setCoins(parseCoins(coins));
		profile.setUserKey(result.getUserKey());
		profile.setCompletedQuestions(parseCompletedQuestions(result.getCompletedQuestions()));
		profile.setUncompletedBooks(parseBookNumbers(result.getUncompletedBooks(), true));
		profile.setNewTestamentCompletedQuestions(parseCompletedQuestions(result.getNewTestamentCompletedQuestions()));
		profile.setNewTestamentUncompletedBooks(parseBookNumbers(result.getNewTestamentUncompletedBooks(), false));
		profile.setCommunityCompletedQuestions(parseCompletedQuestions(result.getCommunityCompletedQuestions()));
		profile.setCommunityUncompletedLevels(parseCommunityLevels(result.getCommunityUncompletedLevels()));
		applyFavorites(result);
		applyNotes(result);
		profile.setLastSync(result.getLastSync());
		saveUser();
		saveFavorites();
		saveNotes();
	}

	public void showCoins(TextView textView) {

		textView.setText(String.valueOf(profile.getCoins()));
	}

	/**
	 * Changes memory only. A blank text removes the address from the map, so saveNotes treats it
	 * as stale; otherwise the note replaces any earlier one at that address.
	 */
	public void updateNote(Note note) {
		if (AddressUtils.isBlank(note.getText())) {
			profile.getNotesByAddress().remove(note.getAddress());
		} else {
			profile.getNotesByAddress().put(note.getAddress(), note);
		}
	}

	/**
	 * Local coins, progress, favorites and notes are attached through fillUserInput, so the
	 * request carries what was played before the account existed.
	 */
	public CreateUserInput createUserInput(String username, String password, String email,
										   String userKey) {
		CreateUserInput input = new CreateUserInput();
		input.setUsername(username);
		input.setPassword(password);
		input.setEmail(email);
		input.setUserKey(userKey);
		fillUserInput(input);
		return input;
	}

	public GoogleLoginInput createGoogleLoginInput(String idToken, String userKey) {
		GoogleLoginInput input = new GoogleLoginInput();
		input.setIdToken(idToken);
		input.setUserKey(userKey);
		fillUserInput(input);
		return input;
	}

	/**
	 * Sets the cipher to the profile's key before fillUserInput encrypts the coins, so the update
	 * uses that key whatever key was set last.
	 */
	public UpdateUserInput createUpdateInput() {
		cipher.setKey(profile.getUserKey());
		UpdateUserInput input = new UpdateUserInput();
		input.setUserKey(profile.getUserKey());
		input.setLastSync(profile.getLastSync());
		fillUserInput(input);
		return input;
	}

	public LinkedHashMap<Integer, Integer> getCommunityLevels() {
		return communityLevels;
	}

	/**
	 * A missing note comes back as a new empty note that is not added to the map; updateNote must
	 * be called to keep it.
	 */
	public Note getNote(BibleAddress address) {
		Note note = profile.getNotesByAddress().get(address);
		if (note == null) {
			note = new Note(address, "");
		}
		return note;
	}

	public User getProfile() {
		return profile;
	}

	/**
	 * The id comes only from stored user_id or a server reply, so a freshly reset profile counts
	 * as having no user.
	 */
	public boolean hasUser() {
		return profile != null && profile.getId() != null;
	}
}
