/*
 * Holds one book's passages in insertion order, along with the smallest and largest passage id
 * seen, and lets Bible check and apply passage steps. getPassage looks up by position while
 * isInRange and addIfValid use the id bounds, so the two agree only when passages are added as 1,
 * 2, 3 in order.
 */
package app.bible.model;

import java.util.ArrayList;
import java.util.List;

public class Book {

    private String bookName;
    private int questionCount;
    private int bookId;

    /**
     * These start inverted so the first passage sets both; an empty book makes isInRange false for
     * every input.
     */
    private int maxPassageId = Integer.MIN_VALUE;
    private int minPassageId = Integer.MAX_VALUE;

    private List<NumberedItem> numberedPassages;

    private final List<Passage> passages = new ArrayList<>();

    public void addPassage(Passage passage) {
        int passageId = passage.getPassageId();
        this.passages.add(passage);
        this.updateMaxPassageId(passageId);
        this.updateMinPassageId(passageId);
    }

    private void updateMaxPassageId(int passageId) {
        if(this.maxPassageId < passageId) {
            this.maxPassageId = passageId;
        }
    }

    private void updateMinPassageId(int passageId) {
        if(this.minPassageId > passageId) {
            this.minPassageId = passageId;
        }
    }

    public int getBookId() {
        return this.bookId;
    }

    public String getBookName() {
        return this.bookName;
    }

    public int getQuestionCount() {
        return this.questionCount;
    }

    public Passage getPassage(int passageId) {
        try {
            return this.passages.get(passageId - 1);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Returns -1 when the step leaves the range. Example: with passages 1 to 20, addIfValid(20, 1)
     * gives -1 and addIfValid(19, 1) gives 20.
     */
    public int addIfValid(int passageId, int add) {
        if(this.isInRange(passageId, add)) {
            return passageId + add;
        }
        return -1;
    }

    public int getMaxPassageId() {
        return this.maxPassageId;
    }

    public int getMinPassageId() {
        return this.minPassageId;
    }

    public List<NumberedItem> getNumberedPassages() {
        // The list is built once, so passages added later are left out; each item shows its
        // passage id as its text.
        if (this.numberedPassages == null) {
            this.numberedPassages = new ArrayList<>(passages.size());
            for (final Passage passage : this.passages) {
                this.numberedPassages.add(new NumberedItem() {
                    @Override
                    public int number() {
                        return passage.getPassageId();
                    }

                    @Override
                    public String display() {
                        return String.valueOf(passage.getPassageId());
                    }
                });
            }
        }
        return this.numberedPassages;
    }

    public boolean isInRange(int passageId, int add) {
        int sum = passageId + add;
        return this.getMinPassageId() <= sum && sum <= this.getMaxPassageId();
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
