package jeus.tool.webadmin.component.table;

import org.apache.tapestry.contrib.table.components.TableView;

/**
 * The console's table view: Tapestry's TableView, under the name the pages look up.
 * Pages call reset() on it to drop the table model of an earlier render.
 */
public abstract class JEUSTableView2 extends TableView {
}
