/* Stand-in for the host application server's API: facts about applications to deploy. */
package jeus.deploy;

import java.io.File;

import javax.xml.bind.JAXBElement;

import jeus.util.JeusProperties;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.ApplicationType;

public class JeusDeploymentManager {
    /** True when the application's module is a folder rather than an archive. */
    public static boolean isExploded(ApplicationType appType) {
        return new File(getModulePath(appType)).isDirectory();
    }

    /**
     * The module's file: its absolute-path when set, else its first path, relative paths under
     * the application home.
     */
    public static String getModulePath(ApplicationType appType) {
        if (appType.isSetAbsolutePath() && appType.getAbsolutePath().length() > 0) {
            return appType.getAbsolutePath();
        }
        String path = (String) first(appType, "path");
        if (path == null) return null;
        if (StringUtil.isAbsolutePath(path)) return path;
        return new File(JeusProperties.JEUS_APP_HOME, path).getPath();
    }

    /** The application's name, else the file name of its module without the extension. */
    public static String getModuleName(ApplicationType appType) {
        String name = (String) first(appType, "name");
        if (name != null) return name;
        String fileName = new File(getModulePath(appType)).getName();
        int index = fileName.lastIndexOf('.');
        return index > 0 ? fileName.substring(0, index) : fileName;
    }

    private static Object first(ApplicationType appType, String localName) {
        for (JAXBElement<?> e : appType.getNameAndPathAndDeploymentType()) {
            if (e.getName().getLocalPart().equals(localName)) return e.getValue();
        }
        return null;
    }
}
