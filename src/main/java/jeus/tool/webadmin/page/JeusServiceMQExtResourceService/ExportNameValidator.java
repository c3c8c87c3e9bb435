/*
 * Tapestry validator for data-source export names. When a field has no value it proposes
 * datasource<N>, where N is one above the highest such number among the configured databases and
 * cluster data sources. On input it rejects any name that, trimmed, equals the trimmed export name
 * of an existing database or cluster data source. generateExportName needs the configuration set
 * through setJeusSystem, while toObject accepts any input when it is absent.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.valid.BaseValidator;
import org.apache.tapestry.valid.ValidatorException;

/**
 * Generate a new export name for the datasource and validate the value entered.
 */
public class ExportNameValidator extends BaseValidator {
  private JeusSystemType jeusSystem;
  
  private static final String DATASOURCE_PREFIX = "datasource";
  private static final String DATASOURCE_PATTERN = DATASOURCE_PREFIX +"{0}";
  
  /**
   * @param jeusSystem The jeusSystem to set.
   */
  public void setJeusSystem(JeusSystemType jeusSystem) {
    this.jeusSystem = jeusSystem;
  }
    
    /**
     * A String argument is passed, so the number is inserted as text without locale grouping: 1234
     * gives datasource1234.
     */
    private static final MessageFormat datasourceFormat = new MessageFormat(DATASOURCE_PATTERN);
    
    public String generateExportName() {
        ResourceType resource = jeusSystem.getResource();
        // With no resource or data-source section, the first name, datasource1, is proposed.
        if (resource == null) return format(1);
        
        DataSourceType datasource = resource.getDataSource();
        if (datasource == null) return format(1);
        
        List dbList = datasource.getDatabase();
        // With no databases and no cluster data sources, returns early.
        if (dbList.isEmpty() && datasource.getClusterDs().isEmpty()) return format(1);

        Iterator iter = dbList.iterator();
        int max = 0;
        while (iter.hasNext()) {
            DatabaseType database = (DatabaseType)iter.next();
            String exportName = database.getExportName();
            if (exportName == null)
                continue;

            if (!(exportName.startsWith(DATASOURCE_PREFIX))) {
                continue;
            }
            // The suffix after the prefix must parse as an int; "datasource" with an empty suffix
            // and "datasourceX" are skipped by the catch.
            String numString = exportName.substring(DATASOURCE_PREFIX.length());
            try { 
                int n = Integer.parseInt(numString);
                if (n > max) max = n;
            } catch (Exception e) {
                continue;
            }
        }
        
        List cdbList = datasource.getClusterDs();        
        iter = cdbList.iterator();
        while (iter.hasNext()) {
            ClusterDsType database = (ClusterDsType)iter.next();
            String exportName = database.getExportName();
            if (exportName == null)
                continue;

            if (!exportName.startsWith(DATASOURCE_PREFIX)) {
                continue;
            }
           String numString = exportName.substring(DATASOURCE_PREFIX.length());
           try { 
               int n = Integer.parseInt(numString);
               if (n > max) max = n;
           } catch (Exception e) {
               continue;
           }
        }
        
        // Example: datasource1, datasource3, datasourceX and mydb give max 3 and the result
        // datasource4; if no name matches, max stays 0 and datasource1 results.
        max++;
        
        return format(max);
      
    }
    
    private String format(int n) {
        return datasourceFormat.format(new String[]{""+n});
    }
    
   /**
    * null, blank or the literal "EMPTY" is shown as a freshly generated name; anything else is
    * shown as its string form.
    */
   public String toString(IFormComponent field, Object value) {    
     if( value == null
        || value.toString().trim().length() == 0
        || value.equals("EMPTY")) 
      return generateExportName();
     else 
      return value.toString();
     
   }

   public Object toObject(IFormComponent field, String input) throws ValidatorException {
     // Empty input on an optional field yields null; BaseValidator raises the error when the field
     // is required.
     if (checkRequired(field, input))
        return null;

     if( jeusSystem == null) {
       return input;
     }

     ResourceType resource = jeusSystem.getResource();
     if (resource == null) {
       return input;
     }
     
     DataSourceType datasource = resource.getDataSource();
     if (datasource == null) {
       return input;
     }
     
     List dbList = datasource.getDatabase();

     Iterator iter = dbList.iterator();
     while (iter.hasNext()) {
       DatabaseType db = (DatabaseType)iter.next();
       String exportName = db.getExportName();
       // The comparison trims both sides, so " datasource1 " clashes with datasource1; the
       // untrimmed input is what is returned when no clash is found.
       if( exportName != null
           && input != null
           && exportName.trim().equals(input.trim()))
         throw new ValidatorException(WebUtils.getMessage(field.getPage().getRequestCycle(),"common.exception.0002",input));
     }
     
     
     List cdbList = datasource.getClusterDs();
     
     iter = cdbList.iterator();
     while (iter.hasNext()) {
         ClusterDsType database = (ClusterDsType)iter.next();
         String exportName = database.getExportName();
         if( exportName != null
            && input != null
            && exportName.trim().equals(input.trim()))
         throw new ValidatorException(WebUtils.getMessage(field.getPage().getRequestCycle(),"common.exception.0002",input));
     }
     
     return input;
   }
   
 }
