/* Stand-in for the host application server's API: regular expression matching, handed on to java.util.regex. */
package jeus.util.regex;

public class Matcher {
    private final java.util.regex.Matcher matcher;

    Matcher(java.util.regex.Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find() {
        return matcher.find();
    }

    public String group() {
        return matcher.group();
    }

    public Matcher appendReplacement(StringBuffer sb, String replacement) {
        matcher.appendReplacement(sb, replacement);
        return this;
    }

    public StringBuffer appendTail(StringBuffer sb) {
        return matcher.appendTail(sb);
    }
}
