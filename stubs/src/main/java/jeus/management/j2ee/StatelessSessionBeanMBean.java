/* Stand-in for the host application server's API: a stateless session bean of an EJB module. */
package jeus.management.j2ee;

public interface StatelessSessionBeanMBean extends J2EEManagedObjectMBean {
    /** True when the bean is also a web service endpoint. */
    boolean isWebserviceProvider();
}
