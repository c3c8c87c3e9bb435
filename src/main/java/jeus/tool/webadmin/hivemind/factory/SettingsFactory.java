/*
 * Tapestry state object factory that builds a Settings object from per-user cookies and keeps the
 * Tapestry locale cookie in line with the configured default locale. Each cookie name is the
 * visit's user name, a colon, then a settings key, so different users on one browser keep separate
 * values. Missing or unparsable cookies leave the matching Settings default untouched, and the
 * lock cookie is read only when enabledLock is "true".
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.WebadminVisit;

import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.engine.state.StateObjectFactory;
import org.apache.tapestry.services.CookieSource;

public class SettingsFactory implements StateObjectFactory {
  private CookieSource cookieSource;

  private String defaultLocale;

  private ApplicationStateManager appStateManager;

  private String enabledLock;

  /**
   * ジェクト作成ステートする
   * 
   * @see org.apache.tapestry.engine.state.StateObjectFactory#createStateObject()
   */
  public Object createStateObject() {
    // The visit must already be available from the state manager; a null user name still forms a
    // prefix, giving cookie names that start with "null:".
    String userName = ((WebadminVisit) appStateManager.get("visit")).getUserName();

    Settings settings = new Settings();
    // For user admin the name is "admin:jeus.tool.webadmin.settings.show-description";
    // Boolean.valueOf treats any value other than "true", ignoring case, as false.
    String showDescriptionValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.show-description");
    if (showDescriptionValue != null) {
      settings.setShowDescription(Boolean.valueOf(showDescriptionValue).booleanValue());
    }

    String openAdvancedOptionsValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.open-advanced-options");
    if (openAdvancedOptionsValue != null) {
      settings.setOpenAdvancedOptions(Boolean.valueOf(openAdvancedOptionsValue).booleanValue());
    }

    String clusterIntervalValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.cluster-interval");
    // A missing cookie reaches parseInt as null, which throws NumberFormatException just like a
    // non-numeric value, so the interval keeps its default.
    try {
      settings.setClusterInterval(Integer.parseInt(clusterIntervalValue));
    } catch (NumberFormatException e) {
      // ignore
    }

    String nodeIntervalValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.node-interval");
    try {
      // Here any exception is swallowed, not only NumberFormatException, so a failure inside the
      // setter also leaves the default.
      settings.setNodeInterval(Integer.parseInt(nodeIntervalValue));
    } catch (Exception e) {
      // ignore
    }

    String lastatusIntervalValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.lastatus-interval");
    try {
      settings.setLastatusInterval(Integer.parseInt(lastatusIntervalValue));
    } catch (Exception e) {
      // ignore
    }

    String useLockValue = "false";
    // Boolean.valueOf is true only for "true" ignoring case; otherwise the "false" default stands,
    // so locking is switched off regardless of any cookie.
    if (Boolean.valueOf(this.enabledLock)) {
      useLockValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.use-lock");
    }
    // With locking enabled but no cookie present the value is null and the Settings default is
    // kept.
    if (useLockValue != null) {
      settings.setUseLock(Boolean.valueOf(useLockValue).booleanValue());
    }

    String keepCommentsValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.keep-comments");
    if (keepCommentsValue != null) {
      settings.setKeepComments(Boolean.valueOf(keepCommentsValue).booleanValue());
    }

    String useElementOrderingValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.use-element-ordering");
    if (useElementOrderingValue != null) {
      settings.setUseElementOrdering(Boolean.valueOf(useElementOrderingValue).booleanValue());
    }

    String connectTimeoutValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.connect-timeout");
    try {
      settings.setConnectTimeout(Integer.parseInt(connectTimeoutValue));
    } catch (NumberFormatException e) {
      // ignore
    }

    String socketTimeoutValue = this.cookieSource.readCookieValue(userName + ':' + "jeus.tool.webadmin.settings.socket-timeout");
    try {
      settings.setSocketTimeout(Integer.parseInt(socketTimeoutValue));
    } catch (NumberFormatException e) {
      // ignore
    }

    // Sync the Tapestry locale cookie with the configured default locale
    if (defaultLocale == null) {
      // This runs on every Settings creation, so a null default locale removes any locale cookie
      // the user had.
      cookieSource.removeCookieValue("org.apache.tapestry.locale");
    } else {
      cookieSource.writeCookieValue("org.apache.tapestry.locale", defaultLocale);
    }

    return settings;
  }

  public void setCookieSource(CookieSource cookieSource) {
    this.cookieSource = cookieSource;
  }

  public void setDefaultLocale(String defaultLocale) {
    this.defaultLocale = defaultLocale;
  }

  public void setAppStateManager(ApplicationStateManager appStateManager) {
    this.appStateManager = appStateManager;
  }

  public void setEnabledLock(String enabledLock) {
    this.enabledLock = enabledLock;
  }

}
