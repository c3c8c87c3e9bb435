package jeus.tool.webadmin.component;

import jeus.management.j2ee.FileView;

/**
 * Browses the directories of one node.
 */
public interface IFileExplorerModel {

	public String getNodeName();

	public FileView getCurrentDirectory();

	public void setCurrentDirectory(String dir);

	/**
	 * @return the entries of the current directory to show
	 */
	public FileView[] listFiles();
}
