/* Stand-in for the host application server's API: a user of a security domain, as given at login. */
package jeus.security.base;

import java.io.Serializable;

public class Subject implements Serializable {
    private final String domainName;
    private final String userName;
    private final String password;

    private Subject(String domainName, String userName, String password) {
        this.domainName = domainName;
        this.userName = userName;
        this.password = password;
    }

    /**
     * A subject to log in with: the user's name and password in the domain. LoginUtil checks them
     * against the domain's accounts.
     */
    public static Subject makeSubject(String domainName, String userName, String password) {
        return new Subject(domainName, userName, password);
    }

    public String getDomainName() {
        return domainName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
