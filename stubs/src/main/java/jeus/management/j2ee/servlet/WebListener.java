/* Stand-in for the host application server's API: the MBean of a context group's listener or of a web server listener's backup. */
package jeus.management.j2ee.servlet;

import javax.management.StandardMBean;

public class WebListener extends StandardMBean implements WebListenerMBean {
    private final String[] threadPools;

    public WebListener(String[] threadPools) {
        super(WebListenerMBean.class, false);
        this.threadPools = threadPools;
    }

    public String[] getThreadPools() {
        return threadPools.clone();
    }
}
