/*
 * Defines the J2EE_TYPE and JEUS_TYPE string constants; the class holds no state.
 */
package jeus.tool.webadmin.page.JeusServiceWebtobBackup;

public class WebtobBackupMo {

	public WebtobBackupMo() {
		super();
	}

	public static final String J2EE_TYPE = "JeusService";
	public static final String JEUS_TYPE = "WebtobBackupMo";
}
