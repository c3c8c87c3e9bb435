/*
 * Sends a one-time request to the web admin's own init service once the server is up. When the
 * servlet context starts, the listener builds the init URL from the server service address and the
 * connectionPort context parameter, then schedules a StartUpTask on a daemon timer. The task polls
 * the system engine service MBean until it reports active, then opens the URL and reads the
 * response. Destroying the context cancels the timer.
 */
package jeus.tool.webadmin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.server.service.SystemEngineServiceMBean;
import jeus.util.VirtualDNS;
import jeus.util.properties.JeusManagerPropertyValues;

import sun.net.util.IPAddressUtil;

public class ApplicationInitializer implements ServletContextListener{
    /**
     * Exceptions are caught and printed inside run, so nothing is reported back to the listener.
     */
    private static class StartUpTask extends TimerTask {
        private String requestURL;

        public StartUpTask(String url) {
            requestURL = url;
        }

        public void run() {
            BufferedReader in = null;
            try {
				MBeanServerConnection utility = MEJBUtility.getMEJBUtility();				
				String nodeName = VirtualDNS.LOCAL_VIRTUALNAME;
				// The key properties name the local node as JMX manager, JEUS manager and service
				// name, so the proxy targets this node's own system engine service.
				Hashtable<String,String> query = new Hashtable<String,String>();
				query.put("j2eeType", "JeusService");
				query.put("jeusType", "SystemEngineService");
				query.put("JMXManager", nodeName);
				query.put("JeusManager", nodeName);
				query.put("name", nodeName);
				SystemEngineServiceMBean mbean = (SystemEngineServiceMBean)JMXUtility.getProxy(utility, new ObjectName("JEUS", query), SystemEngineServiceMBean.class, false);
				// Polls once a second with no upper bound; the init request is sent only after the
				// service reports active.
				while(true){
					if(mbean.isActive()){
						break;
					}else{
						Thread.sleep(1000L);
					}
				}
                URL initURL = new URL(requestURL);
                URLConnection conn = initURL.openConnection();
                conn.setUseCaches(false);
                conn.setDoInput(true);
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // The body is read to the end and discarded; only the request itself matters here.
                String line = null;
                while ((line = in.readLine()) != null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();  
                    }
                }
            }
        }
    }
	
    private Timer timer;

    public void contextInitialized(ServletContextEvent sce) {
        ServletContext context = sce.getServletContext();
        String port = context.getInitParameter("connectionPort");
        String address = JeusManagerPropertyValues.getServerServiceIpAddress();
        String url;
        // An IPv6 literal must be bracketed in a URL so its colons are not taken for the port
        // separator.
        if (IPAddressUtil.isIPv6LiteralAddress(address)) {
        	url = String.format("http://[%1$s]:%2$s/webadmin/app?service=init&type=init", address, port);
        } else {
        	url = String.format("http://%1$s:%2$s/webadmin/app?service=init&type=init", address, port);
        }
        if (url != null) {
            // A daemon timer does not keep the JVM alive, and the task runs once, 1000 ms after
            // scheduling.
            timer = new Timer(true);
            timer.schedule(new StartUpTask(url), 1000);
        }
    }

    public void contextDestroyed(ServletContextEvent sce) {
        // Cancelling drops the task if it has not started yet; a task that is already polling
        // keeps running in the timer thread.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
