/*
 * Browses directories on a remote server node through a JEUSManagerMBean proxy reached over an
 * MBeanServerConnection. currentFile holds the directory being shown, and setCurrentDirectory
 * replaces it with a locally built FileView. listFiles asks the MBean for the entries of that
 * directory, sorts them by name and keeps only directories.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.FileView;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.IFileExplorerModel;

public class DistributedFileExplorerModel implements IFileExplorerModel {

    private FileView currentFile;
    private ObjectName jmObjName;
    private MBeanServerConnection msFacade;

    /**
     * Names are compared with String.compareTo, so the order is case-sensitive and uppercase names
     * sort before lowercase ones.
     */
    private static final Comparator<FileView> fileviewSortComparator = new Comparator<FileView>() {
        public int compare(FileView fv1, FileView fv2) {
            return fv1.getName().compareTo(fv2.getName());
        }
    };

    public DistributedFileExplorerModel(FileView startView, ObjectName jmObjName, MBeanServerConnection msFacade) {
        this.currentFile = startView;
        this.jmObjName = jmObjName;
        this.msFacade = msFacade;
    }

    public String getNodeName() {
        // ObjectName.getKeyProperty returns null when the object name has no "name" key.
        return jmObjName.getKeyProperty("name");
    }

    public FileView getCurrentDirectory() {
        return currentFile;
    }

    public void setCurrentDirectory(String dir) {
        currentFile = new FileView();

        // A path that starts with "/" is split on "/", and any other path on a backslash. For
        // example "/opt/app" gives the name "app", "C:\\apps\\web" gives "web", and "/opt/" gives
        // an empty name.
        String sp = "/";

        if (!dir.startsWith("/")) {
            sp = "\\";
        }

        currentFile.setAbsolutePath(dir);
        currentFile.setPath(dir);

        int i = dir.lastIndexOf(sp);
        if (i >= 0) {
            currentFile.setName(dir.substring(i + 1));
        } else {
            currentFile.setName(dir);
        }
        // The FileView is marked as a directory without checking the remote side.
        currentFile.setDirectory(true);
    }

    public FileView[] listFiles() {
        try {
            JEUSManagerMBean mbean = 
                    (JEUSManagerMBean) JMXUtility.getProxy(msFacade, jmObjName, JEUSManagerMBean.class, false);

            FileView[] fileviews = mbean.listFiles(currentFile.getAbsolutePath());
            // Sorting happens before filtering, so the directories that are kept stay in name
            // order.
            Arrays.sort(fileviews, fileviewSortComparator);
            List<FileView> list = new ArrayList<FileView>();
            for (int i = 0; i < fileviews.length; i++) {
                // Entries whose last-modified time is 0 are dropped along with plain files.
                if (fileviews[i].getLastModified() != 0 && fileviews[i].isDirectory()) {
                    list.add(fileviews[i]);
                }
            }
            FileView[] newFileviews = new FileView[list.size()];
            return list.toArray(newFileviews);
        } catch (Exception e) {
            return null;
        }
    }
}
