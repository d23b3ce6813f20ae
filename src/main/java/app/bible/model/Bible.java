/*
 * Holds one translation as an in-memory tree of books, passages and verses, which addVerse fills
 * row by row and callers read by numeric id. Lookups are positional (id n is list index n−1),
 * while range checks use the smallest and largest ids added, so the two agree only when ids arrive
 * as 1, 2, 3 and so on. canMove, shiftPassage and shiftBook build on isInRange and addIfValid to
 * step a BibleAddress across passage and book boundaries.
 */
package app.bible.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class Bible {

    private int translationId;
    private String translationName;

    /**
     * These start inverted so the first addBook sets both; with no books, min exceeds max and
     * isInRange is false for every id.
     */
    private int maxBookId = Integer.MIN_VALUE;
    private int minBookId = Integer.MAX_VALUE;

    private final List<Book> books = new ArrayList<>();
    private List<String> bookNames;
    private List<NumberedItem> numberedBooks;

    public void addBook(Book book) {
        int bookId = book.getBookId();
        this.books.add(book);
        this.updateMaxBookId(bookId);
        this.updateMinBookId(bookId);
    }

    /**
     * A missing book or passage is detected only as an index past the end: with books 1 and 2
     * loaded, bookId 3 reads index 2, gets null and appends a new book. Rows therefore need to
     * arrive ordered by book id, then passage id, each starting at 1.
     */
    public void addVerse(int bookId, String bookName, int passageId, Verse verse) {
        Book book = this.getBook(bookId);
        if (book == null) {
            book = new Book();
            book.setBookId(bookId);
            book.setBookName(bookName);
            this.addBook(book);
        }
        Passage passage = book.getPassage(passageId);
        if (passage == null) {
            passage = new Passage();
            passage.setPassageId(passageId);
            book.addPassage(passage);
        }
        passage.addVerse(verse);
    }

    public Book findBookByName(String bookName) {
        for (Book book : this.books) {
            if (book.getBookName().equalsIgnoreCase(bookName)) {
                return book;
            }
        }
        return null;
    }

    public List<String> getBookNames() {
        // The list is built once on the first call and returned as is afterwards, so books added
        // later are not in it.
        if (this.bookNames == null) {
            this.bookNames = new ArrayList<>(books.size());
            for (Book book : this.books) {
                this.bookNames.add(book.getBookName());
            }
        }
        return this.bookNames;
    }

    /**
     * Id 1 is index 0; an id of 0 or less, or one past the loaded count, yields null through the
     * caught exception.
     */
    public Book getBook(int bookId) {
       try {
           return this.books.get(bookId - 1);
       }
       catch (IndexOutOfBoundsException e) {
           return null;
       }
    }

    public int getBookCount() {
        return this.books.size();
    }

    public int getNewTestamentBookCount() {
        return 27;
    }

    /**
     * For an unknown id getBook returns null, and this call then throws NullPointerException.
     */
    public String getBookName(int bookId) {
        return this.getBook(bookId).getBookName();
    }

    public List<NumberedItem> getNumberedBooks() {
        // This is cached once like getBookNames; each item reads its id and name from its book
        // when called.
        if (this.numberedBooks == null) {
            this.numberedBooks = new ArrayList<>(books.size());
            for (final Book book : this.books) {
                this.numberedBooks.add(new NumberedItem() {
                    @Override
                    public int number() {
                        return book.getBookId();
                    }

                    @Override
                    public String display() {
                        return book.getBookName();
                    }
                });
            }
        }
        return this.numberedBooks;
    }

    public int getMaxBookId() { return this.maxBookId; }
    public int getMinBookId() { return this.minBookId; }

    public int getOldTestamentBookCount() {
        return 39;
    }

    /**
     * The check uses the id bounds, not the list size: with books 1 to 10, isInRange(10, 1) sums
     * to 11 and is false.
     */
    public boolean isInRange(int bookId, int add) {
        int sum = bookId + add;
        return this.getMinBookId() <= sum && sum <= this.getMaxBookId();
    }

    /**
     * -1 marks a step out of range, so callers test for -1 before using the result.
     */
    public int addIfValid(int bookId, int add) {
        if(this.isInRange(bookId, add)) {
            return bookId + add;
        }
        return -1;
    }

    /**
     * When the book step works but the passage step inside the target book does not, a passage
     * step of exactly +1 or -1 falls back to asking whether the neighbouring book exists. Example:
     * bookId 3, moveBook 0, at book 3's last passage, movePassage 1 gives isInRange(3, 1), which
     * is true when book 4 is loaded.
     */
    public boolean canMove(int bookId, int moveBook, int passageId, int movePassage) {
        boolean canMove;

        int newBookId = this.addIfValid(bookId, moveBook);
        if(-1 != newBookId) {
            canMove = this.getBook(newBookId).isInRange(passageId, movePassage);
            if (!canMove) {
                if (1 == movePassage) {
                    canMove = this.isInRange(bookId, moveBook + 1);
                }
                else if (-1 == movePassage) {
                    canMove = this.isInRange(bookId, moveBook - 1);
                }
            }
        }
        else {
            canMove = false;
        }
        return canMove;
    }

    /**
     * Steps the passage by moveBetweenPassages. If the step leaves the book, +1 goes to passage 1
     * of the next book and -1 to the last passage of the previous book.
     */
    public BibleAddress shiftPassage(BibleAddress bibleAddress, int moveBetweenPassages) {
        BibleAddress result;
        int bookId = bibleAddress.getBookId();
        // Book id -1, as parse gives for a missing part, starts at book 1, passage 1; section and
        // verse ids carry over in every branch because each result begins as a copy.
        if(-1 != bookId) {
            int passageId = bibleAddress.getPassageId();
            if(-1 != passageId) {
                Book book = this.getBook(bookId);
                if(book.isInRange(passageId, moveBetweenPassages)) {
                    result = new BibleAddress(this, bibleAddress);
                    result.setPassageId(book.addIfValid(passageId, moveBetweenPassages));
                }
                else {
                    // shiftBook returns an unchanged copy when the target book is out of range.
                    result = this.shiftBook(bibleAddress, moveBetweenPassages);
                    if(1 == moveBetweenPassages) {
                        result = this.shiftBook(bibleAddress, 1);
                    }
                    else if(-1 == moveBetweenPassages) {
                        // From passage 1 of book 5 this gives book 4, passage 1, and then the
                        // passage becomes book 4's maxPassageId.
                        result = this.shiftBook(bibleAddress, -1);
                        result.setPassageId(this.getBook(result.getBookId()).getMaxPassageId());
                    }
                }
            }
            else {
                result = new BibleAddress(this, bibleAddress);
                result.setPassageId(1);
            }
        }
        else {
            result = new BibleAddress(this, bibleAddress);
            result.setBookId(1);
            result.setPassageId(1);
        }
        return result;
    }

    /**
     * A valid move resets to passage 1; otherwise this returns an unchanged copy, never the
     * argument itself.
     */
    public BibleAddress shiftBook(BibleAddress bibleAddress, int moveBetweenBooks) {
        BibleAddress result = new BibleAddress(this, bibleAddress);
        int bookId = bibleAddress.getBookId();
        if(this.isInRange(bookId, moveBetweenBooks)) {
            result.setBookId(this.addIfValid(bookId, moveBetweenBooks));
            result.setPassageId(1);
        }
        return result;
    }

    private void updateMaxBookId(int bookId) {
        if(this.maxBookId < bookId) {
            this.maxBookId = bookId;
        }
    }

    private void updateMinBookId(int bookId) {
        if(this.minBookId > bookId) {
            this.minBookId = bookId;
        }
    }

    /**
     * The first missing level throws IllegalArgumentException naming its id, so the result is
     * never null.
     */
    public Verse getVerse(int bookId, int passageId, int verseId) {
        Book book = this.getBook(bookId);
        if(null != book) {
            Passage passage = book.getPassage(passageId);
            if(null != passage) {
                Verse verse = passage.getVerse(verseId);
                if(null != verse) {
                    return verse;
                }
                else
                    throw new IllegalArgumentException(MessageFormat.format("Verse with id {0} does not exist", verseId));
            }
            else
                throw new IllegalArgumentException(MessageFormat.format("Passage with id {0} does not exist", passageId));
        }
        else
            throw new IllegalArgumentException(MessageFormat.format("Book with id {0} does not exist", bookId));
    }

    // setters/getters
    public String getTranslationName() {
        return translationName;
    }

    public void setTranslationId(int translationId) {
        this.translationId = translationId;
    }

    public void setTranslationName(String translationName) {
        this.translationName = translationName;
    }
}
