/* Stand-in for the host application server's API: the accounts (subjects) of a security domain. */
package jeus.security.management;

import java.util.Set;

import jeus.security.base.Subject;

public interface SubjectStoreMBean {
    Set<String> getSubjectNames();

    /** The subject of the user, or null. */
    Subject getSubject(String name);

    /** Adds (or replaces) the subject of its user. */
    void addSubject(Subject subject);

    void removeSubject(Subject subject);

    /** Removes the subject of the user of that name. */
    void removeSubject(String name);

    /** Writes the accounts to the domain's accounts.xml. */
    void save() throws Exception;
}
