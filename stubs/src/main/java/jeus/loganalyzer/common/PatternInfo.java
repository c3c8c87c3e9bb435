/* Stand-in for the host application server's API: a condition of a log analysis on one field of the records. */
package jeus.loganalyzer.common;

import java.io.Serializable;

public class PatternInfo implements Serializable {
    private final String name;
    private final String pattern;
    private final String classname;

    /** name: the record field; pattern: a regular expression found in its value; classname: the field's value class (may be null). */
    public PatternInfo(String name, String pattern, String classname) {
        this.name = name;
        this.pattern = pattern;
        this.classname = classname;
    }

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public String getClassname() {
        return classname;
    }
}
