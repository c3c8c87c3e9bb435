/* Stand-in for the host application server's API: a data source could not be made or reached. */
package jeus.jdbc.datasource;

public class DBDataSourceException extends Exception {
    public DBDataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
