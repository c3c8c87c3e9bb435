/* Stand-in for the host application server's API: a String as a CharSequence for its regex classes. */
package jeus.util.regex;

public class StringCharSequence implements CharSequence {
    private final String string;

    public StringCharSequence(String string) {
        this.string = string;
    }

    public int length() {
        return string.length();
    }

    public char charAt(int index) {
        return string.charAt(index);
    }

    public CharSequence subSequence(int start, int end) {
        return string.subSequence(start, end);
    }

    public String toString() {
        return string;
    }
}
