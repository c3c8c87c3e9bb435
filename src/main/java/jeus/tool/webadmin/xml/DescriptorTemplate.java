/*
 * Holds one default XML descriptor per engine type and fills in its `${name}` placeholders from a
 * caller's table. The static block registers the four templates in a map keyed by the `EngineType`
 * constants. `getTemplate` looks one up and rewrites it with each supplied variable. Nothing is
 * written after class initialization, so calls only read the map.
 */
package jeus.tool.webadmin.xml;

import java.util.Enumeration;
import java.util.Hashtable;

public class DescriptorTemplate {
    /**
     * The EJB template has no placeholders, so any variables passed for it leave the text
     * unchanged.
     */
    private static final String EJB_DESCRIPTOR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<ejb-engine xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\" version=\"6.0\"/>";

    /**
     * Expects `channel.name` and `channel.port`; a placeholder with no matching variable stays in
     * the result as literal `${...}` text.
     */
    private static final String JMS_DESCRIPTOR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<jms-server xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\">\n" +
            "  <service-config>\n" +
            "      <name>${channel.name}</name>\n" +
            "      <port>${channel.port}</port>\n" +
            "      <use-ssl>false</use-ssl>\n" +
            "      <blocking-socket>true</blocking-socket>\n" +
            "      <connection-timeout>30</connection-timeout>\n" +
            "  </service-config>\n" +
            "</jms-server>";

    /**
     * Only the listener id and port are variables; the group name, buffer size and thread-pool
     * limits are fixed here.
     */
    private static final String SERVLET_DESCRIPTOR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<web-container xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\" version=\"6.0\">\n" +
            "    <context-group>\n" +
            "       <group-name>MyGroup</group-name>\n" +
            "       <webserver-connection>\n" +
            "           <http-listener>\n" +
            "               <listener-id>${listener.id}</listener-id>\n" +
            "               <port>${listener.port}</port>\n" +
            "               <output-buffer-size>8192</output-buffer-size>\n" +
            "               <thread-pool>\n" +
            "                   <min>10</min>\n" +
            "                   <max>20</max>\n" +
            "               </thread-pool>\n" +
            "           </http-listener>\n" +
            "       </webserver-connection>\n" +
            "    </context-group>\n" +
            "</web-container>";

    /**
     * `${node}` appears five times and `${jeus.home}` four times, and `String.replace` rewrites
     * every occurrence, so one entry per variable fills them all.
     */
    private static final String WS_DESCRIPTOR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<ws-engine xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\" version=\"6.0\">\n" +
            "\t<domain>\n" +
            "\t\t<name>jeuservice</name>\n" +
            "\t\t<node>\n" +
            "\t\t\t<name>${node}</name>\n" +
            "\t\t\t<webtob-dir>${jeus.home}/webserver</webtob-dir>\n" +
            "\t\t\t<shmkey>54000</shmkey>\n" +
            "\t\t\t<docroot>${jeus.home}/webserver/docs</docroot>\n" +
            "\t\t\t<port>8080</port>\n" +
            "\t\t\t<logging>log1</logging>\n" +
            "\t\t\t<error-log>log2</error-log>\n" +
            "\t\t</node>\n" +
            "\t\t<svrgroup>\n" +
            "\t\t\t<name>htmlg</name>\n" +
            "\t\t\t<svr-type>HTML</svr-type>\n" +
            "\t\t\t<node-name>${node}</node-name>\n" +
            "\t\t</svrgroup>\n" +
            "\t\t<svrgroup>\n" +
            "\t\t\t<name>cgig</name>\n" +
            "\t\t\t<svr-type>CGI</svr-type>\n" +
            "\t\t\t<node-name>${node}</node-name>\n" +
            "\t\t</svrgroup>\n" +
            "\t\t<svrgroup>\n" +
            "\t\t\t<name>ssig</name>\n" +
            "\t\t\t<svr-type>SSI</svr-type>\n" +
            "\t\t\t<node-name>${node}</node-name>\n" +
            "\t\t</svrgroup>\n" +
            "\t\t<svrgroup>\n" +
            "\t\t\t<name>jsvg</name>\n" +
            "\t\t\t<svr-type>JSV</svr-type>\n" +
            "\t\t\t<node-name>${node}</node-name>\n" +
            "\t\t</svrgroup>\n" +
            "\t\t<server>\n" +
            "\t\t\t<name>html</name>\n" +
            "\t\t\t<svg-name>htmlg</svg-name>\n" +
            "\t\t\t<min-proc>2</min-proc>\n" +
            "\t\t\t<max-proc>10</max-proc>\n" +
            "\t\t</server>\n" +
            "\t\t<server>\n" +
            "\t\t\t<name>cgi</name>\n" +
            "\t\t\t<svg-name>cgig</svg-name>\n" +
            "\t\t\t<min-proc>2</min-proc>\n" +
            "\t\t\t<max-proc>10</max-proc>\n" +
            "\t\t</server>\n" +
            "\t\t<server>\n" +
            "\t\t\t<name>ssi</name>\n" +
            "\t\t\t<svg-name>ssig</svg-name>\n" +
            "\t\t\t<min-proc>2</min-proc>\n" +
            "\t\t\t<max-proc>10</max-proc>\n" +
            "\t\t</server>\n" +
            "\t\t<server>\n" +
            "\t\t\t<name>MyGroup</name>\n" +
            "\t\t\t<svg-name>jsvg</svg-name>\n" +
            "\t\t\t<min-proc>4</min-proc>\n" +
            "\t\t\t<max-proc>10</max-proc>\n" +
            "\t\t</server>\n" +
            "\t\t<uri>\n" +
            "\t\t\t<name>uri1</name>\n" +
            "\t\t\t<uri-def>/cgi-bin/</uri-def>\n" +
            "\t\t\t<svr-type>CGI</svr-type>\n" +
            "\t\t</uri>\n" +
            "\t\t<uri>\n" +
            "\t\t\t<name>uri2</name>\n" +
            "\t\t\t<uri-def>/examples/</uri-def>\n" +
            "\t\t\t<svr-type>JSV</svr-type>\n" +
            "\t\t</uri>\n" +
            "\t\t<logging>\n" +
            "\t\t\t<name>log1</name>\n" +
            "\t\t\t<format>DEFAULT</format>\n" +
            "\t\t\t<file-name>${jeus.home}/log/access.log</file-name>\n" +
            "\t\t\t<option>sync</option>\n" +
            "\t\t</logging>\n" +
            "\t\t<logging>\n" +
            "\t\t\t<name>log2</name>\n" +
            "\t\t\t<format>ERROR</format>\n" +
            "\t\t\t<file-name>${jeus.home}/log/error.log</file-name>\n" +
            "\t\t\t<option>sync</option>\n" +
            "\t\t</logging>\n" +
            "\t\t<ext>\n" +
            "\t\t\t<name>htm</name>\n" +
            "\t\t\t<mimetype>text/html</mimetype>\n" +
            "\t\t\t<svr-type>HTML</svr-type>\n" +
            "\t\t</ext>\n" +
            "\t\t<ext>\n" +
            "\t\t\t<name>jsp</name>\n" +
            "\t\t\t<mimetype>application/jsp</mimetype>\n" +
            "\t\t\t<svr-type>JSV</svr-type>\n" +
            "\t\t</ext>\n" +
            "\t</domain>\n" +
            "</ws-engine>";

    /**
     * `EngineType` has a private constructor and does not override `equals`, so keys match by
     * identity and only the four shared constants can ever be found here.
     */
    private static final Hashtable<EngineType, String> descriptorMap = new Hashtable<EngineType, String>();
    static {
        descriptorMap.put(EngineType.EJB, EJB_DESCRIPTOR);
        descriptorMap.put(EngineType.JMS, JMS_DESCRIPTOR);
        descriptorMap.put(EngineType.SERVLET, SERVLET_DESCRIPTOR);
        descriptorMap.put(EngineType.WS, WS_DESCRIPTOR);
    }

    /**
     * A null `type` makes `Hashtable.get` throw `NullPointerException`. Keys and values must be
     * Strings, or the casts throw `ClassCastException`. For example, SERVLET with
     * `{listener.id=http1, listener.port=8088}` yields `<listener-id>http1</listener-id>` and
     * `<port>8088</port>`. If one value itself contains another `${...}` placeholder, whether that
     * one is also replaced depends on the table's enumeration order.
     */
    public static String getTemplate(EngineType type, Hashtable variables) {
        String descriptor = descriptorMap.get(type);

        // With a null table the raw template comes back with all placeholders intact.
        if (variables != null) {
            Enumeration keys = variables.keys();
            while (keys.hasMoreElements()) {
                String variable = (String) keys.nextElement();
                // A Hashtable holds no null values, so `value` is never null and `replace` never
                // receives null.
                String value = (String) variables.get(variable);
                // literal substitution of ${variable}
                descriptor = descriptor.replace("${" + variable + "}", value);
            }
        }

        return descriptor;
    }
}
