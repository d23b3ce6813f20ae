package app.version;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a generic pair of two values.
 *
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 */
public final class Pair<A, B> implements Serializable {

    /**
     * Serialization succeeds only if both values are themselves serializable.
     */
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    /**
     * Returns string representation of the pair.
     */
    @Override
    public String toString() {
        return "(" + first + ", " + second + ')';
    }

    /**
     * Returns first value.
     */
    public final A component1() {
        return first;
    }

    /**
     * Returns second value.
     */
    public final B component2() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // Null components are equal only to null.
        return this == o || o instanceof Pair &&
                Intrinsics.areEqual(this.first, ((Pair) o).first) &&
                Intrinsics.areEqual(this.second, ((Pair) o).second);
    }

    @Override
    public int hashCode() {
        A first = this.first;
        // Null counts as 0. For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
        int result = (first != null ? first.hashCode() : 0) * 31;
        B second = this.second;
        result += (second != null ? second.hashCode() : 0);
        return result;
    }


}
