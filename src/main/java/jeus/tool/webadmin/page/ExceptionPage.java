/*
 * Turns a Throwable into a one-line message and a multi-line description for the error page, using
 * Tapestry's ExceptionAnalyzer. Unless the jeus.tool.webadmin.filter system property is set to
 * something other than true, exceptions and stack lines from ognl, Tapestry and HiveMind are
 * dropped first. pageDetached clears both strings so a pooled page instance does not show an
 * earlier error.
 */
package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.webadmin.util.WebAdminException;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.util.exception.ExceptionAnalyzer;
import org.apache.tapestry.util.exception.ExceptionDescription;

/**
 * <p>This class catch each exception thrown in this page and show proper message and description.</p>
 * 
 */
public abstract class ExceptionPage extends JEUSBasePage implements PageDetachListener {
    private String _message;
    private String _description;

    /**
     * Read once at class load; Boolean.valueOf gives true only for "true" in any case, and the
     * default turns filtering on.
     */
    private final static boolean _filter = Boolean.valueOf(System.getProperty("jeus.tool.webadmin.filter", "true"));

    public void setException(Throwable value) {
        // Printed before any filtering, so the full trace still reaches standard error.
        value.printStackTrace();
        ExceptionAnalyzer analyzer = new ExceptionAnalyzer();
        ExceptionDescription[] descriptions = analyzer.analyze(value);

        List<ExceptionDescription> list = new ArrayList<ExceptionDescription>();

        if (_filter) {
            for (int i = 0; i < descriptions.length; i++) {
                String clazz = descriptions[i].getExceptionClassName();
                // Matched by class-name prefix; for example an ognl.OgnlException wrapping
                // java.io.IOException("disk") keeps only the IOException, giving the message
                // java.io.IOException: disk.
                if (!clazz.startsWith("ognl") && !clazz.startsWith("org.apache.tapestry")
                        && !clazz.startsWith("org.apache.hivemind")) {
                    list.add(descriptions[i]);
                }
            }
        } else {
            for (int i = 0; i < descriptions.length; i++) {
                list.add(descriptions[i]);
            }
        }

        if (list.size() > 0) {
            ExceptionDescription description = list.get(0);

            // The message part is left out here, since getMessage() of a NullPointerException is
            // often null and would be concatenated as the text null.
            if (description.getExceptionClassName().equals(NullPointerException.class.getName())) {
                _message = NullPointerException.class.getName();

            } else {
                _message = description.getExceptionClassName() + ": " + description.getMessage();
            }

            if (_filter) {
                ExceptionDescription first = (ExceptionDescription) list.get(0);
                // For an exception class listed in WebAdminException.FamilyLine only the message
                // is set; _description keeps its earlier value, which is null after a detach.
                if (WebAdminException.FamilyLine.contains(first.getExceptionClassName())) {
                    return;
                }
            }

            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                ExceptionDescription description1 = (ExceptionDescription) list.get(i);
                buf.append(description1.getExceptionClassName()).append(": ");
                buf.append(description1.getMessage() + "\r\n");
                String[] stackTrace = description1.getStackTrace();
                if (stackTrace != null) {
                    for (int j = 0; j < stackTrace.length; j++) {
                        String line = stackTrace[j];
                        if (_filter) {
                            // Stack lines are dropped when the text appears anywhere in the line,
                            // not only as a prefix as with class names.
                            if (line.indexOf("org.apache.tapestry") >= 0 || line.indexOf("ognl") >= 0
                                    || line.indexOf("org.apache.hivemind") >= 0) {
                                continue;
                            }
                            buf.append("\t" + line + "\r\n");
                        } else {
                            buf.append("\t" + line + "\r\n");
                        }
                    }
                }
            }

            _description = buf.toString();

            // A blank description becomes null, so getDescription returns null rather than
            // whitespace.
            if (_description.trim().length() == 0) {
                _description = null;
            }

        } else {
            // Reached when every description was filtered out; _description is not set in this
            // branch.
            _message = "UnknownException.";
            value.printStackTrace();
        }
    }

    /**
     * Gets the description for the exception.
     * 
     * @return the description gotten from exception
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Gets the message for the exception.
     * 
     * @return the message associated with the exception
     */
    public String getMessage() {
        return _message;
    }

    public void pageDetached(PageEvent event) {
        _message = null;
        _description = null;
    }
}
