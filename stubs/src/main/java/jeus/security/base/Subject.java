/* Stand-in for the host application server's API: a user of a security domain, as given at login. */
package jeus.security.base;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.util.Base64;

import jeus.security.resource.PrincipalImpl;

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

    /**
     * A subject to keep in the domain's accounts: the password is stored encoded with the
     * algorithm ("base64" or "SHA", see Constants) as "{algorithm}encoded", plain when the
     * algorithm is null or empty.
     */
    public static Subject makeSubject(String domainName, String userName, String password, String algorithm) {
        if (algorithm == null || algorithm.length() == 0 || password == null) return new Subject(domainName, userName, password);
        byte[] bytes = password.getBytes(StandardCharsets.UTF_8);
        if (algorithm.equalsIgnoreCase("SHA")) {
            try {
                bytes = MessageDigest.getInstance("SHA-1").digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        } else if (!algorithm.equalsIgnoreCase("base64")) {
            throw new IllegalArgumentException("unsupported algorithm " + algorithm);
        }
        return new Subject(domainName, userName, "{" + algorithm + "}" + Base64.getEncoder().encodeToString(bytes));
    }

    /** The user the subject stands for. */
    public Principal getPrincipal() {
        return new PrincipalImpl(userName);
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
