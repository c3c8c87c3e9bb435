/* Stand-in for the host application server's API: the log service MBean of the stand-in node or one of its engine containers. */
package jeus.server.service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.StandardMBean;
import javax.xml.bind.Unmarshaller;

import jeus.management.enterprise.agent.DescriptorElements;
import jeus.util.JeusBootstrapProperties;
import jeus.util.logging.ErrorLogRecord;
import jeus.util.logging.FileHandlerView;
import jeus.util.logging.JeusFormatter;
import jeus.xml.binding.jeusDD.CommonHandlerType;
import jeus.xml.binding.jeusDD.ConsoleHandlerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.LoggingLevelType;
import jeus.xml.binding.jeusDD.SmtpHandlerType;
import jeus.xml.binding.jeusDD.SocketHandlerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserHandlerType;
import jeus.xml.binding.util.JAXBContextFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps each logger's configuration as a system-logging entry and applies it to the
 * java.util.logging logger of that name: level, use-parent-handlers, and for its handler entries a
 * ConsoleHandler per console-handler and a FileHandler per file-handler (file-name, relative to
 * <home>/logs/<node>, written as JeusFormatter writes). smtp, socket and user handlers are kept in
 * the configuration only. A top logger (no "." in its name, like the node's "jeus") without file
 * handler of its own writes <home>/logs/<node>/JeusServer.log (handler "default").
 */
public class JeusLogService extends StandardMBean implements JeusLogServiceMBean {
    private static final String[] HANDLERS = { "console-handler", "file-handler", "smtp-handler", "socket-handler", "user-handler" };

    private final String node;
    private final Map<String, Element> configs = new LinkedHashMap<String, Element>();
    private final Map<String, List<Handler>> attached = new LinkedHashMap<String, List<Handler>>();
    private final Map<String, Map<String, File>> files = new LinkedHashMap<String, Map<String, File>>();

    public JeusLogService(String node) {
        super(JeusLogServiceMBean.class, false);
        this.node = node;
    }

    /** Configures a logger from a system-logging entry of a descriptor (null for the defaults). */
    public synchronized void configure(String logger, Element systemLogging) {
        try {
            if (systemLogging == null) {
                systemLogging = DescriptorElements.toElement("system-logging", SystemLoggingType.class, new SystemLoggingType());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        configs.put(logger, systemLogging);
        apply(logger);
    }

    private Element config(String logger) {
        Element e = configs.get(logger);
        if (e == null) throw new IllegalArgumentException("the service does not configure logger " + logger);
        return e;
    }

    private static Level level(String level) {
        if (level == null) return null;
        String l = level.trim().toUpperCase();
        if (l.equals("FATAL")) return Level.SEVERE;
        if (l.equals("DEBUG")) return Level.FINE;
        if (l.equals("TRACE")) return Level.FINEST;
        return Level.parse(l);
    }

    private void apply(String logger) {
        Element config = config(logger);
        Logger l = Logger.getLogger(logger);
        List<Handler> old = attached.remove(logger);
        if (old != null) for (Handler h : old) {
            l.removeHandler(h);
            h.close();
        }
        l.setLevel(level(DescriptorElements.text(config, "level")));
        String use = DescriptorElements.text(config, "use-parent-handlers");
        l.setUseParentHandlers(use == null || Boolean.parseBoolean(use));
        List<Handler> handlers = new ArrayList<Handler>();
        Map<String, File> logFiles = new LinkedHashMap<String, File>();
        for (Element h : handlers(config)) {
            try {
                Handler handler = null;
                if (h.getLocalName().equals("console-handler")) handler = new ConsoleHandler();
                else if (h.getLocalName().equals("file-handler")) {
                    File file = logFile(DescriptorElements.text(h, "file-name"), DescriptorElements.text(h, "name"));
                    file.getParentFile().mkdirs();
                    handler = new FileHandler(file.getPath(), !"false".equals(DescriptorElements.text(h, "append")));
                    handler.setFormatter(new JeusFormatter());
                    logFiles.put(DescriptorElements.text(h, "name"), file);
                }
                if (handler == null) continue;
                String level = DescriptorElements.text(h, "level");
                if (level != null) handler.setLevel(level(level));
                l.addHandler(handler);
                handlers.add(handler);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the log of " + logger + ": " + e, e);
            }
        }
        if (logFiles.isEmpty() && logger.indexOf('.') < 0) {
            try {
                File file = logFile("JeusServer.log", "default");
                file.getParentFile().mkdirs();
                Handler handler = new FileHandler(file.getPath(), true);
                handler.setFormatter(new JeusFormatter());
                l.addHandler(handler);
                handlers.add(handler);
                logFiles.put("default", file);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the log of " + logger + ": " + e, e);
            }
        }
        attached.put(logger, handlers);
        files.put(logger, logFiles);
    }

    private File logFile(String fileName, String handlerName) {
        if (fileName == null) fileName = handlerName + ".log";
        File f = new File(fileName);
        return f.isAbsolute() ? f : new File(new File(new File(JeusBootstrapProperties.JEUS_HOME, "logs"), node), fileName);
    }

    private static List<Element> handlers(Element config) {
        List<Element> list = new ArrayList<Element>();
        Element handler = DescriptorElements.child(config, "handler");
        if (handler == null) return list;
        for (Node n = handler.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    private static void setText(Element parent, String localName, String value) {
        Element e = DescriptorElements.child(parent, localName);
        if (e == null) {
            e = parent.getOwnerDocument().createElementNS(DescriptorElements.NS, localName);
            Node before = localName.equals("level") ? parent.getFirstChild()
                    : localName.equals("use-parent-handlers") ? DescriptorElements.child(parent, "handler") : null;
            parent.insertBefore(e, before);
        }
        e.setTextContent(value);
    }

    public synchronized String[] getLoggerList() {
        return configs.keySet().toArray(new String[configs.size()]);
    }

    public synchronized boolean isConfigurable(String logger) {
        return configs.containsKey(logger);
    }

    public synchronized String getLogLevel(String logger) {
        String level = DescriptorElements.text(config(logger), "level");
        if (level != null) return level;
        for (Logger l = Logger.getLogger(logger); l != null; l = l.getParent()) {
            if (l.getLevel() != null) return l.getLevel().getName().toLowerCase();
        }
        return null;
    }

    public synchronized void setLogLevel(String logger, String level) {
        setText(config(logger), "level", level);
        apply(logger);
    }

    public synchronized boolean getUseParentHandlers(String logger) {
        config(logger);
        return Logger.getLogger(logger).getUseParentHandlers();
    }

    public synchronized void setUseParentHandlers(String logger, boolean use) {
        setText(config(logger), "use-parent-handlers", String.valueOf(use));
        apply(logger);
    }

    public synchronized void setHandlerLevel(String logger, String handler, String level) {
        setText(handler(logger, handler), "level", level);
        apply(logger);
    }

    private Element handler(String logger, String name) {
        for (Element h : handlers(config(logger))) if (name.equals(DescriptorElements.text(h, "name"))) return h;
        throw new IllegalArgumentException("logger " + logger + " has no handler " + name);
    }

    public synchronized SystemLoggingType getSystemLogging(String logger) {
        try {
            Unmarshaller u = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee",
                    JAXBContextFactory.class.getClassLoader()).createUnmarshaller();
            SystemLoggingType systemLogging = u.unmarshal(config(logger), SystemLoggingType.class).getValue();
            effective(logger, systemLogging);
            // the handlers of each parent logger the service configures, keyed by the parent's name
            for (int i = logger.indexOf('.'); i > 0; i = logger.indexOf('.', i + 1)) {
                String parent = logger.substring(0, i);
                if (!configs.containsKey(parent)) continue;
                SystemLoggingType p = u.unmarshal(configs.get(parent), SystemLoggingType.class).getValue();
                effective(parent, p);
                if (p.getHandler() != null) systemLogging.getInfoMap().put(parent, p.getHandler());
            }
            return systemLogging;
        } catch (javax.xml.bind.JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills what the entry leaves out with what the logger and its handlers use. */
    private void effective(String logger, SystemLoggingType systemLogging) {
        if (systemLogging.isUseParentHandlers() == null) systemLogging.setUseParentHandlers(Logger.getLogger(logger).getUseParentHandlers());
        if (systemLogging.getHandler() == null) return;
        List<Handler> handlers = attached.get(logger);
        int i = 0;
        for (CommonHandlerType h : systemLogging.getHandler().getConsoleHandlerOrFileHandlerOrSmtpHandler()) {
            Handler running = h instanceof ConsoleHandlerType || h instanceof FileHandlerType ? handlers.get(i++) : null;
            if (h.getLevel() == null) h.setLevel(levelType(running == null ? Level.ALL : running.getLevel()));
            if (h instanceof FileHandlerType) {
                FileHandlerType f = (FileHandlerType) h;
                if (f.isAppend() == null) f.setAppend(Boolean.TRUE);
                if (f.isEnableRotation() == null) f.setEnableRotation(Boolean.FALSE);
                if (f.getBufferSize() == null) f.setBufferSize(Integer.valueOf(0));
            }
        }
    }

    private static LoggingLevelType levelType(Level level) {
        if (level.intValue() >= Level.SEVERE.intValue()) return LoggingLevelType.SEVERE;
        if (level.intValue() >= Level.WARNING.intValue()) return LoggingLevelType.WARNING;
        if (level.intValue() >= Level.INFO.intValue()) return LoggingLevelType.INFO;
        if (level.intValue() >= Level.CONFIG.intValue()) return LoggingLevelType.CONFIG;
        if (level.intValue() >= Level.FINE.intValue()) return LoggingLevelType.FINE;
        if (level.intValue() >= Level.FINER.intValue()) return LoggingLevelType.FINER;
        return LoggingLevelType.FINEST;
    }

    public synchronized void configureLogger(String logger, SystemLoggingType systemLogging) {
        try {
            configs.put(logger, DescriptorElements.toElement("system-logging", SystemLoggingType.class, systemLogging));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        apply(logger);
    }

    public synchronized void removeHandler(String logger, String handler) {
        Element h = handler(logger, handler);
        h.getParentNode().removeChild(h);
        apply(logger);
    }

    private <T> void add(String logger, String localName, Class<T> type, T handler, String directory, String fileName, boolean replace) {
        Element config = config(logger);
        Element e;
        try {
            e = (Element) config.getOwnerDocument().importNode(DescriptorElements.toElement(localName, type, handler), true);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
        if (fileName != null) setText(e, "file-name", directory == null ? fileName : new File(directory, fileName).getPath());
        Element handlers = DescriptorElements.child(config, "handler");
        if (handlers == null) {
            handlers = config.getOwnerDocument().createElementNS(DescriptorElements.NS, "handler");
            config.appendChild(handlers);
        }
        String name = DescriptorElements.text(e, "name");
        Element old = null;
        for (Element h : handlers(config)) if (name != null && name.equals(DescriptorElements.text(h, "name"))) old = h;
        if (replace && old == null) throw new IllegalArgumentException("logger " + logger + " has no handler " + name);
        if (!replace && old != null) throw new IllegalArgumentException("logger " + logger + " has a handler " + name);
        if (old != null) handlers.replaceChild(e, old);
        else handlers.appendChild(e);
        apply(logger);
    }

    public synchronized void addConsoleHandler(String logger, ConsoleHandlerType handler) {
        add(logger, HANDLERS[0], ConsoleHandlerType.class, handler, null, null, false);
    }

    public synchronized void addFileHanlder(String logger, FileHandlerType handler, String directory, String fileName) {
        add(logger, HANDLERS[1], FileHandlerType.class, handler, directory, fileName, false);
    }

    public synchronized void addSmtpHandler(String logger, SmtpHandlerType handler) {
        add(logger, HANDLERS[2], SmtpHandlerType.class, handler, null, null, false);
    }

    public synchronized void addSocketHandler(String logger, SocketHandlerType handler) {
        add(logger, HANDLERS[3], SocketHandlerType.class, handler, null, null, false);
    }

    public synchronized void addUserHandler(String logger, UserHandlerType handler) {
        add(logger, HANDLERS[4], UserHandlerType.class, handler, null, null, false);
    }

    public synchronized void updateConsoleHandler(String logger, ConsoleHandlerType handler) {
        add(logger, HANDLERS[0], ConsoleHandlerType.class, handler, null, null, true);
    }

    public synchronized void updateFileHanlder(String logger, FileHandlerType handler, String directory, String fileName) {
        add(logger, HANDLERS[1], FileHandlerType.class, handler, directory, fileName, true);
    }

    public synchronized void updateSmtpHandler(String logger, SmtpHandlerType handler) {
        add(logger, HANDLERS[2], SmtpHandlerType.class, handler, null, null, true);
    }

    public synchronized void updateSocketHandler(String logger, SocketHandlerType handler) {
        add(logger, HANDLERS[3], SocketHandlerType.class, handler, null, null, true);
    }

    public synchronized void updateUserHandler(String logger, UserHandlerType handler) {
        add(logger, HANDLERS[4], UserHandlerType.class, handler, null, null, true);
    }

    public synchronized FileHandlerView[] getFinalFileHandlerList(String logger) {
        List<FileHandlerView> views = new ArrayList<FileHandlerView>();
        for (String name = logger; name != null; name = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : null) {
            Map<String, File> f = files.get(name);
            if (f != null) {
                for (Map.Entry<String, File> e : f.entrySet()) {
                    views.add(new FileHandlerView(e.getKey(), e.getValue().getPath(), JeusFormatter.class.getName(), ErrorLogRecord.class.getName()));
                }
            }
            if (!Logger.getLogger(name).getUseParentHandlers()) break;
        }
        return views.toArray(new FileHandlerView[views.size()]);
    }
}
