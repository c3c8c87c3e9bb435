/* Stand-in for the host application server's API: the request metrics of a web service endpoint. */
package jeus.management.j2ee.webservices;

public interface MetricsMBean {
    int getNumberOfRequests();

    int getNumberOfFailedRequests();

    int getNumberOfSuccessfulRequests();

    /** Total milliseconds spent serving requests. */
    long getServiceTime();

    long getMaxResponseTime();

    long getLastResponseTime();
}
